/*
 * Shows a nursery icon with a looping sparkle on the HUD once the earliest breeding-slot occupant
 * finishes. The earliest end time is cached in readyTimeMillis: the wall-clock tick fills it in
 * while it is -1 and then calls updateTimer, and a slot-change listener hides both sprites,
 * recomputes the time and rechecks. updateTimer shows the sprites when that time has passed, and
 * tapping the icon opens the training screen.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.CooldownTimer;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.scene.NodeTag;
import com.vallalix.android.tapzoo.scene.SpriteCache;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class NurseryIndicator {
    /**
     * -1 means not yet known and is recomputed on the next tick; Long.MAX_VALUE means no slot is
     * occupied.
     */
    long readyTimeMillis = -1;
    final ZooActivity activity;
    private HudLayer parentNode;
    private CCSprite nurseryIcon;
    private CCSprite sparkleSprite;
    private CCAction sparkleAction;
    private float scale;
    private CGPoint position;

    public NurseryIndicator(ZooActivity activity, HudLayer parentNode,
            CGPoint pt, float scale) {
        this.activity = activity;
        this.parentNode = parentNode;
        this.position = pt;
        this.scale = scale;
        // Only reports a continuable error; construction carries on either way.
        if (FeatureToggle.Neighbor.enabled) {
            ErrorReporter.report(new ContinuableException(
                    "NOT DESIGNED FOR THIS SCENARIO!  MEMORY LEAKS GALORE!"));
        }
        // The sprites must exist before the touch handler is attached to nurseryIcon and before
        // the listeners below can call show or hide.
        createIcon();
        createSparkles();
        parentNode.getTouchHandler().addHandler(nurseryIcon, new NurseryDialogAction(this, activity));

        WallClock.getInstance().addSecondaryListener(new NurseryTimerTask(this));

        activity.getPlayer().getBreedingSlots().addObserver(new NurseryChangeListener(this));
    }

    final long findEarliestReadyTime() {
        long earliestReadyTime;
        // No player or no slot collection gives -1, so the value stays unknown and the next tick
        // tries again.
        if (activity.getPlayerOrNull() == null
                || activity.getPlayerOrNull().getBreedingSlots() == null) {
            earliestReadyTime = -1L;
        } else {
            Long earliestTime = null;
            for (BreedingSlot slot : activity.getPlayerOrNull().getBreedingSlots().getSlots()) {
                CooldownTimer occupant = slot.getOccupant();
                // Empty slots are skipped and the smallest end time wins, e.g. occupants ending at
                // 5000 and 3000 give 3000.
                if (occupant != null) {
                    long endTime = occupant.getEndTime();
                    if (earliestTime == null || endTime < earliestTime) {
                        earliestTime = endTime;
                    }
                }
            }
            // With no occupant, Long.MAX_VALUE keeps the ready check in updateTimer from ever
            // passing.
            earliestReadyTime = earliestTime == null ? Long.MAX_VALUE : earliestTime
                    .longValue();
        }
        return earliestReadyTime;
    }

    final void updateTimer() {
        // Does nothing while the time is unknown or the icon already shows, so show runs once
        // until a slot change hides it again.
        if (readyTimeMillis != -1L && !isIconVisible()) {
            long now = WallClock.getTimeInMillis();
            if (readyTimeMillis <= now) {
                show();
            }
        }
    }

    private void createIcon() {
        String imgName = "UIElements/icon_hud_training_2x.png";
        nurseryIcon = ImageLoader.getInstance().createSprite(imgName);
        nurseryIcon.setNameTag(NodeTag.NURSERY_SPRITE.name());
        nurseryIcon.setTag(NodeTag.NURSERY_SPRITE.ordinal());
        nurseryIcon.setAnchorPoint(0f, 1f);
        nurseryIcon.setPosition(position);
        nurseryIcon.setScale(scale);
        this.nurseryIcon.setVisible(false);
        // Both sprites are added at z-order 2 with the same top-left anchor and position.
        parentNode.addChild(nurseryIcon, 2);
    }

    private void createSparkles() {
        sparkleAction = createSparkleAnimation();
        String defaultSparkle = "Achievements/HUD/achievement_sparkles_1.png";
        sparkleSprite = SpriteCache.getInstance().makeSprite(defaultSparkle);
        sparkleSprite.setNameTag(NodeTag.NURSERY_SPARKLE_SPRITE.name());
        sparkleSprite.setTag(NodeTag.NURSERY_SPARKLE_SPRITE.ordinal());
        sparkleSprite.setAnchorPoint(0f, 1f);
        sparkleSprite.setScale(scale * 2f);
        sparkleSprite.setPosition(position);
        sparkleSprite.setVisible(false);
        parentNode.addChild(sparkleSprite, 2);
    }

    public boolean isIconVisible() {
        return nurseryIcon.getVisible();
    }

    /**
     * Builds an animation from the numbered sparkle images at 0.09 s per frame, wraps it to repeat
     * forever and tags it.
     */
    public CCAction createSparkleAnimation() {
        CCAnimation animation = new CCAnimation("nursery sparkles", 0.09f,
                (CCTexture2D[]) null);
        ImageLoader.getInstance().addFrames(animation,
                "Achievements/HUD/achievement_sparkles", 8, "_", 1);
        CCAnimate ccAnimate = CCAnimate.action(animation, true);
        CCRepeatForever repeat = CCRepeatForever.action(CCAnimate.action(
                animation, true));
        repeat.setTag(NodeTag.NURSERY_SPARKLE_ANIMATION.ordinal());
        return repeat;
    }

    public void show() {
        sparkleSprite.setVisible(true);
        nurseryIcon.setVisible(true);
        // Stopping the same action first means a repeated show restarts the loop instead of
        // running it twice.
        stopSparkles();
        sparkleSprite.runAction(sparkleAction);
    }

    public void stopSparkles() {
        sparkleSprite.stopAction(sparkleAction);
    }

    public CGPoint getPosition() {
        return nurseryIcon.getPosition();
    }

    public void hide() {
        sparkleSprite.setVisible(false);
        nurseryIcon.setVisible(false);
        if (sparkleSprite.getVisible())
            stopSparkles();
    }
}
