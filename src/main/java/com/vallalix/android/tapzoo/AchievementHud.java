package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialog.AchievementComparator;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.ArrowTargetFilter;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.scene.ArrowFactory;
import com.vallalix.android.tapzoo.scene.NodeTag;
import com.vallalix.android.tapzoo.scene.SpriteCache;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.Collections;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;

/**
 *
 * Logic and sprites for indicating that a user has new achievements to look at.
 *
 */
public class AchievementHud {
    private CCSprite sparkleSprite;
    CCSprite badgeSprite;
    private CCSprite arrowSprite;
    private CGPoint position;
    private float scale;
    private CCLayer layer;
    private CCAction sparkleAction;
    AchievementManager achievements;
    final ZooActivity activity;
    
    /** 
     * Track time last seen to trigger arrow. 
     */
    private long lastShownTime = 0;

    private final Runnable updateSeenTimeTask = new RefreshTask(this);
    
    public AchievementHud(ZooActivity newActivity, HudLayer layer, CGPoint position, float scale) {
        activity = newActivity;
        this.layer = layer;
        this.position = position;
        this.scale = scale;

        createBadge();
        createSparkles();

        // When the achievements have not been viewed, refresh so the arrow can appear;
        // achievements is still null here, but the check reaches it only after canShow.
        if (!canShow()) {
          refresh();
        }

        // Must be set before hide, registerListener and the pending-init check below, which all
        // use it.
        achievements = activity.getSpawnManager();
        if (!achievements.hasAvailable()) {
            hide();
        }

        layer.getTouchHandler().addHandler(badgeSprite, 
                new ArrowDialogTask(this,activity,activity));

        registerListener();

        // Pending init shows sparkles, which also refresh the badge image; otherwise only the
        // image is refreshed.
        if (achievements.hasPendingInit()) {
            showSparkles();
        } else {
            refreshBadgeImage();
        }
        
        // Completing here may call onAchievementCompleted, because the listener is already
        // registered.
        for (Achievement2 a : achievements.getCompletable()) {
            a.complete();
        }
        
        ArrowController.getInstance().addObserver(new AchievementListener(this));
    }

    /**
     * Update the time when the achievements were last seen.
     */
    final void updateSeenTime() {
        lastShownTime = WallClock.getTimeInMillis();
        refresh();
    }
    
    /**
     * Enable/disable, and create the arrow sprite to draw attention to
     * the achievements button hud element.
     * @param enable true if the arrow should be shown, false otherwise
     */
    private void updateArrow(boolean enable) {
        // The arrow counts as shown only when it exists and is visible, so a hidden arrow gets
        // repositioned and its bounce restarted.
        boolean arrowExists = (arrowSprite != null && arrowSprite.getVisible());
        
        if (enable) {
            // Created lazily, hidden until positioned, and added to the layer only once.
            if (arrowSprite == null) {
                // create the arrow sprite if it doesn't exist
                arrowSprite = ArrowFactory.createArrow(getHeight(),0);
                arrowSprite.setNameTag(NodeTag.ACHIEVEMENT_ARROW_SPRITE.name());
                arrowSprite.setVisible(false);
                layer.addChild(arrowSprite);
            }
            if (!arrowExists) {
                // Places the arrow right of the badge with a gap of 5% of the scaled height,
                // centred on the badge vertically.
                arrowSprite.setPosition(
                        position.x + getWidth()  + ArrowFactory.scaleLength(getHeight()) * 0.05f,
                        position.y - getHeight() / 2f);
                arrowSprite.stopAllActions();
                arrowSprite.runAction(ArrowFactory.createBounceAction(
                        badgeSprite.getHeight(), 0));
                arrowSprite.setVisible(true);
            }
        } else {
            // When disabled the arrow stays on the layer, hidden with its actions stopped, for
            // reuse.
            if (arrowSprite != null) {
                arrowSprite.setVisible(false);
                arrowSprite.stopAllActions();
            }
        }
    }
    
    /**
     * Marks the achievements as viewed and refreshes the arrow.
     */
    final void onDismissed() {
        activity.getPlayer().setHasSeenIntro(true);
        refresh();
    }

    private boolean canShow() {
        return activity.getPlayer().hasSeenIntro();
    }

    private void createBadge() {
        badgeSprite = ImageLoader.getInstance().createSprite("Achievements/HUD/achievement.png");
        badgeSprite.setNameTag(NodeTag.ACHIEVEMENT_SPRITE.name());
        // Top-left anchor, so position marks the badge's upper-left corner.
        badgeSprite.setAnchorPoint(0f, 1f);
        badgeSprite.setPosition(position);
        badgeSprite.setScale(scale);
        layer.addChild(badgeSprite);
    }
    
    /**
     * Show the badge of the most recent visible achievement,
     * or the default badge if there is none.
     */
    final void refreshBadgeImage() {
        Achievement2 latest = findLatestAchievement();
        String imageName = latest != null ? latest.getDefinition().getImagePath() : "Achievements/HUD/achievement.png";
        
        // The texture changes inside a GL resource task, not on the caller's thread.
        GLResourceHelper.sharedHelper().perform(new LoadBadgeTask(this,imageName));
    }
    
    /**
     * Listen for achievement changes.
     */
    private void registerListener() {
        achievements.addListener(new AchievementObserver(this));
    }
    
    private void createSparkles() {
        sparkleAction = createSparkleAction();
        sparkleSprite = SpriteCache.getInstance().makeSprite("Achievements/HUD/achievement_sparkles_1.png");
        sparkleSprite.setNameTag(NodeTag.ACHIEVEMENT_SPARKLE_SPRITE.name());
        sparkleSprite.setAnchorPoint(0f, 1f);
        sparkleSprite.setScale(scale);
        sparkleSprite.setPosition(position);
        sparkleSprite.setVisible(false);
        layer.addChild(sparkleSprite);
    }

    public void showSparkles() {
        refreshBadgeImage();
        badgeSprite.setVisible(true);
        sparkleSprite.setVisible(true);
        // Stops the shared action before running it again, so it never runs twice at once.
        stopSparkles(); // make sure prior sparkles do not overlap.
        sparkleSprite.runAction(sparkleAction);
    }

    protected void stopSparkles() {
        sparkleSprite.stopAction(sparkleAction);
    }

    /**
     * Show the arrow when the filter allows it and the badge is visible,
     * and either the achievements were not viewed yet, the filter asks for it,
     * or something new is waiting.
     */
    public void refresh() {
        ArrowTargetFilter filter = ArrowController.getInstance().getTargetFilter();
        updateArrow(filter.canTargetAchievementsButton2() 
                && badgeSprite.getVisible()
                && (!canShow() 
                || filter.shouldTargetAchievementsButton2()
                        || hasNewerAchievement()
                        || achievements.hasPendingInit()));  
    }

    public float getHeight() {
        return badgeSprite.getHeight();
    }
    
    public float getWidth() {
        return badgeSprite.getWidth();
    }
    
    /**
     * Determine if there is a more recent achievement than the
     * last time the user has clicked on the board.
     */
    public boolean hasNewerAchievement() {
        
        // Either the last time a user saw achievements or the game base time
        // (whichever is newer)
        long lastSeenTime = Math.max(lastShownTime,
                                     WallClock.getBaseTimeMillis());

        // Any visible active achievement completed after that time counts as new.
        for (Achievement2 achievement: achievements.getVisibleActive()) {
            if (achievement.getCompletionTime() > lastSeenTime) {
                return true;
            }
        }

        return false;
    }
    
    
    public void hide() {
        getBadgeSprite().setVisible(false);
        getSparkleSprite().setVisible(false);
        refresh();
    }
    
    /**
     * Find the most recent active achievement for the badge.
     */
    Achievement2 findLatestAchievement() {
        List<Achievement2> candidates = achievements.getVisibleActive();
        // Sorts the returned list itself; the first item after AchievementComparator's order is
        // taken as latest.
        Collections.sort(candidates, new AchievementComparator());
        return (candidates.isEmpty()) ? null : candidates.get(0);
    }
    
    public void hideSparkles() {
        if (sparkleSprite.getVisible()) {
            sparkleSprite.setVisible(false);
            stopSparkles();
        }
    }

    public CCAction createSparkleAction() {
        CCAnimation sparkles = new CCAnimation("achievement sparkles",
                0.09f, (CCTexture2D[]) null);
        ImageLoader.getInstance().addFrames(sparkles, 
                "Achievements/HUD/achievement_sparkles", 8, "_", 1);
        CCAnimate a1 = CCAnimate.action(sparkles, true);
        // Only a2 is returned; the repeat-forever action is what showSparkles runs. 8 frames,
        // 0.09s each, about 0.72s per loop.
        CCAction a2 = CCRepeatForever.action(CCAnimate.action(sparkles, true));
        a2.setTag(54533);
        return a2;
    }
    
    public CCSprite getBadgeSprite() {
        return badgeSprite;
    }
    
    public CCSprite getSparkleSprite() {
        return sparkleSprite;
    }
}
