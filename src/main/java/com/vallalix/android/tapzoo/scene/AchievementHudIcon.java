/*
 * Shows a battle treasure's HUD marker inside a ResultPopup as three children of the popup sprite:
 * an icon, a looping sparkle animation and a bouncing arrow badge. The constructor builds and
 * positions the sprites, then subscribes to the model's changes and to the arrow controller's
 * target changes. Each callback, plus one direct call at the end of construction, runs refresh.
 * refresh keeps the sprites in step with model.hasBattle() and starts or resets the
 * BattleIndicator singleton's sparkles.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.BattleIndicator;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.BattleTreasure;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class AchievementHudIcon extends ResultPopup {

    private CCSprite icon;
    private CCSprite sparkles;
    private final BattleTreasure model;
    /**
     * Built once and reused; showSparkles stops it before running it again, so the same instance
     * never runs twice at once.
     */
    private CCAction sparkleAction;
    private CCSprite badge;
    private String iconPath = "UIElements/icon_fight_2x.png";

    public AchievementHudIcon(BattleTreasure achieve) {
        super(achieve);
        model = achieve;

        icon = ImageLoader.getInstance().createSprite(iconPath);
        icon.setScale(1.0f);
        icon.setVisible(false);
        // Bottom-centre anchor, so the icon's base sits on the point layout gives it.
        icon.setAnchorPoint(0.5f, 0f);
        icon.setTag(39182789);
        icon.setNameTag(NodeTag.COIN_SPRITE.name());
        sparkles = SpriteCache.getInstance().makeSprite(
                "Achievements/HUD/achievement_sparkles_1.png");
        sparkles.setNameTag(NodeTag.ACHIEVEMENT_SPARKLE_SPRITE.name());
        sparkles.setAnchorPoint(0.5f, 0f);
        sparkles.setScaleX(3.857143f);
        sparkles.setScaleY(3.6666667f);
        sparkles.setVisible(false);
        sparkleAction = createSparkleAction();

        // Arrow badge, hidden until the arrow target filter points at the battle indicator.
        badge = ArrowFactory.createArrow(100, 1);
        badge.setVisible(false);

        // Positions are set before the sprites are attached; layout runs again in refresh whenever
        // the icon is about to appear.
        layout();
        getSprite().addChild(icon);
        getSprite().addChild(sparkles);
        getSprite().addChild(badge);

        achieve.addChangeListener(new AchievementRefreshListener(this));
        ArrowController.getInstance().addObserver(new AchievementEventListener(this));
        // Initial sync, so a model that already has a battle shows the icon without waiting for a
        // change event.
        refresh();
    }

    private void layout() {
        CGSize size = getSprite().getContentSize();
        icon.setPosition(size.width / 2f, size.height / 2f);
        sparkles.setPosition(icon.getPosition());
        // The badge is centred horizontally and shifted down from the icon's base point by 5% of
        // ArrowFactory.scaleLength(100).
        badge.setPosition(size.width / 2f, (size.height / 2f) - ArrowFactory
                .scaleLength(100f) * 0.05f);
    }

    /**
     * Make sure display matches state of model.
     */
    final void refresh() {
        if (model.hasBattle()) {
            // Runs only when becoming visible; the badge below follows the arrow target on
            // every refresh.
            if (!icon.getVisible()) {
                layout();
                icon.setVisible(true);
                showSparkles();
                BattleIndicator.getInstance().startSparkles();
            }

            if (ArrowController.getInstance().getTargetFilter()
                    .shouldTargetBattleIndicator2()) {
                // The bounce starts only on the hidden-to-visible transition, so repeated
                // refreshes while targeted do not stack actions.
                if (!badge.getVisible()) {
                    badge.setVisible(true);
                    badge.runAction(ArrowFactory.createBounceAction(100, 1));
                }
            } else {
                badge.setVisible(false);
                badge.stopAllActions();
            }
        } else {
            // No battle: hide the icon and sparkles, reset the shared indicator, and hide the
            // badge and stop its bounce.
            icon.setVisible(false);
            hideSparkles();
            BattleIndicator.getInstance().reset();
            badge.setVisible(false);
            badge.stopAllActions();
        }
    }

    public void showSparkles() {
        sparkles.setVisible(true);
        stopSparkles();
        sparkles.runAction(sparkleAction);
    }

    protected void stopSparkles() {
        sparkles.stopAction(sparkleAction);
    }

    public void hideSparkles() {
        // Only a visible sparkle sprite is stopped, so repeated hide calls do nothing further.
        if (sparkles.getVisible()) {
            sparkles.setVisible(false);
            stopSparkles();
        }
    }

    public CCAction createSparkleAction() {
        // Each frame shows for 0.09 s; ImageLoader.addFrames fills the frames from the
        // achievement_sparkles set.
        CCAnimation sparkles = new CCAnimation("achievement sparkles", 0.09f, (CCTexture2D[]) null);
        ImageLoader.getInstance().addFrames(sparkles, "Achievements/HUD/achievement_sparkles", 8, "_", 1);
        CCAnimate.action(sparkles, true);
        // The second CCAnimate argument restores the original frame when each pass ends;
        // CCRepeatForever loops the animation until it is stopped.
        return CCRepeatForever.action(CCAnimate.action(sparkles, true));
    }

    public CCSprite getIcon() {
        return icon;
    }
}
