/*
 * Manages a HUD icon that opens either a battle-start flow or a treasure, plus a sparkle sprite
 * drawn at the same spot. The constructor builds both sprites hidden, registers a BattleStartTask
 * as the icon's tap handler and publishes itself through getInstance. showRelicHunter and
 * showEnemyIcon swap the icon image and set showingEnemy, which the tap task reads to choose its
 * action. reset hides everything and offers the relic hunter image again.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.scene.NodeTag;
import com.vallalix.android.tapzoo.scene.SpriteCache;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BattleIndicator {

	private static BattleIndicator instance = null;

	/**
	 * Read by BattleStartTask: true after showRelicHunter, false after showEnemyIcon.
	 */
	boolean showingEnemy = true;
	private final float scale;
	private final CGPoint position;
	private CCSprite enemyIcon;
	private CCSprite sparkleSprite;
	private CCAction sparkleAction;
	/**
	 * Set once an icon is shown; blocks showRelicHunter until reset clears it.
	 */
	private boolean active = false;
	private final ZooActivity activity;
	private final CCLayer layer;

	public BattleIndicator(ZooActivity activity, HudLayer hud, CGPoint position,
			float scale) {
		this.activity = activity;
		this.layer = hud;
		this.position = position;
		this.scale = scale;
		createEnemyIcon();
        createSparkles();
		// Needs enemyIcon already built, since the handler is keyed on that sprite.
		hud.getTouchHandler().addHandler(enemyIcon, new BattleStartTask(this, activity));
		instance = this;
	}

    private void createSparkles() {
        sparkleAction = createSparkleAnimation();
        sparkleSprite = SpriteCache.getInstance().makeSprite(
                "Achievements/HUD/achievement_sparkles_1.png");
        sparkleSprite.setNameTag(NodeTag.BATTLE_SPARKLE_SPRITE.name());
        sparkleSprite.setTag(NodeTag.BATTLE_SPARKLE_SPRITE.ordinal());
        // Anchors the top-left corner at position, matching the icon so the sparkles overlay it.
        sparkleSprite.setAnchorPoint(0f, 1f);
        sparkleSprite.setScale(scale);
        sparkleSprite.setPosition(position);
        sparkleSprite.setVisible(false);
        layer.addChild(sparkleSprite);
    }

	private boolean isUnlocked() {
	    // Level 9 or above; at level 8 the relic hunter icon is not shown.
	    return activity.getPlayer().getLevel() >= 9;
	}

	public static BattleIndicator getInstance() {
		return instance;
	}

	private void createEnemyIcon() {
	    enemyIcon = ImageLoader.getInstance().createSprite("UIElements/icon_enemy_2x.png");
		enemyIcon.setNameTag(NodeTag.BATTLE_SPRITE.name());
		enemyIcon.setTag(NodeTag.BATTLE_SPRITE.ordinal());
		enemyIcon.setAnchorPoint(0f, 1f);
		enemyIcon.setPosition(position);
		// Drawn at 60 percent of the given scale, while the sparkles use the full scale.
		enemyIcon.setScale(scale * .6f);
		enemyIcon.setVisible(false);
		layer.addChild(enemyIcon);
	}

	// Sparkle stuff
	public CCAction createSparkleAnimation() {
		CCAnimation sparkleAnimation = new CCAnimation("battle sparkles",
				0.09f, (CCTexture2D[]) null);
        ImageLoader.getInstance().addFrames(sparkleAnimation, "Achievements/HUD/achievement_sparkles",
                8, "_", 1);
		CCAnimate.action(sparkleAnimation, true);

		CCAction sparkleAnimationAction = CCRepeatForever.action(CCAnimate
				.action(sparkleAnimation, true));

		sparkleAnimationAction.setTag(NodeTag.BATTLE_SPARKLE_ANIMATION.ordinal());

		return sparkleAnimationAction;
	}

	public void showRelicHunter() {
	    if (!active && isUnlocked()) {
	        ImageLoader.getInstance().loadSpriteCached(enemyIcon,
	                "UIElements/btn_hud_relichunter_x2.png");
	        enemyIcon.setVisible(true);
	        showingEnemy = true;
	        active = true;
	    }
	}

	public void showEnemyIcon() {
	    ImageLoader.getInstance().loadSpriteCached(enemyIcon, "UIElements/icon_enemy_2x.png");
		enemyIcon.setVisible(true);
		showingEnemy = false;
		active = true;
	}

	public void startSparkles() {
		sparkleSprite.setVisible(true);
		showEnemyIcon();
		// Stops any running copy of the shared action before starting it, so repeated calls don't
		// run it twice.
		stopSparkles();
		sparkleSprite.runAction(sparkleAction);
	}

	public void stopSparkles() {
		sparkleSprite.stopAction(sparkleAction);
	}

	public float getHeight() {
		return enemyIcon.getHeight();
	}

	public void reset() {
		// Read before hiding, because the stop is only needed if the sparkles were showing.
		boolean wasSparkling = this.sparkleSprite.getVisible();
		this.sparkleSprite.setVisible(false);
		this.enemyIcon.setVisible(false);
		active = false;
		if (wasSparkling) {
			stopSparkles();
		}
        // active is now false, so this shows the relic hunter icon again when the player level
        // allows.
        showRelicHunter();
	}

}
