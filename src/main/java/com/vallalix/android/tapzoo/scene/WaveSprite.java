/*
 * Plays a wave as a battle sprite: a frame animation from a shared waves atlas runs alongside a
 * show-move-hide sequence that puts the sprite back at its last set position. The direction picks
 * the frame set and the rotation. Actions are built lazily, cached and reused on each
 * startAnimation.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AtlasDataReader;
import com.vallalix.android.tapzoo.game.Direction;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class WaveSprite extends BattleSprite {
    /**
     * Static, so the first WaveSprite loads the atlas and every later one shares it.
     */
    private static AtlasDataReader atlas;
    CCSprite sprite;
    String framePrefix = "";
    private CCSequence showSequence;
    private CCIntervalAction animateAction;
    private CGPoint lastPosition;
    private Direction direction;
    private CCIntervalAction moveAction;

    public WaveSprite(Direction direction) {
        this.direction = direction;
        moveAction = moveAction(direction, 0.75f, 2.0f);
        if (atlas == null) {
            atlas = new AtlasDataReader("Atlases/waves.plist",
                    "Atlases/waves.png", true);
        }
        initSprite();
    }

    protected void initSprite() {
        if (sprite == null) {
            // South reuses the east frames rotated 60 degrees; west reuses the north frames
            // rotated 300.
            switch (direction) {
            case north:
                setupSprite("wave_N_", 0);
                break;
            case south:
                setupSprite("wave_E_", 60);
                break;
            case east:
                setupSprite("wave_E_", 0);
                break;
            case west:
                setupSprite("wave_N_", 300);
                break;
            }
        }
    }

    private void setupSprite(String framePrefix, float rotation) {
        this.framePrefix = framePrefix;
        sprite = atlas.createSprite(this.framePrefix + "1.png");
        sprite.setTag(NodeTag.WAVE.ordinal());
        sprite.setNameTag(NodeTag.WAVE.name());
        sprite.setRotation(rotation);
        sprite.setAnchorPoint(0.5f, 0.5f);
    }

    @Override
    public int getZOrder() {
        // Integer.MAX_VALUE − 1, so waves sort above nodes with smaller z values.
        return 2147483646;
    }

    @Override
    public void setPosition(CGPoint position) {
        super.setPosition(position);
        // Recorded for the CCPlace step, which puts the sprite back after the move.
        lastPosition = position;
    }

    @Override
    public CCSprite getSprite() {
        return sprite;
    }

    private CCAction getShowSequence() {
        if (showSequence == null) {
            // The sequence is built once, so CCPlace keeps the lastPosition current at the first
            // call; later setPosition calls do not change where the sprite returns.
            showSequence = CCSequence.actions(CCShow.action(), moveAction, CCHide.action(),
                    CCPlace.action(lastPosition));
        }
        return showSequence;
    }

    private CCIntervalAction getAnimateAction() {
        if (animateAction == null) {
            CCAnimation animation = new CCAnimation("wave animation()", 0.075f, (CCTexture2D[]) null);
            // Frames 1 to 9 at 0.075 s each, 0.675 s in all; with restore off, the sprite stays on
            // frame 9.
            for (int i = 1; i < 10; i++) {
                animation.addFrame(atlas.getFrame(framePrefix + i + ".png"));
            }
            animateAction = CCAnimate.action(animation, false);
        }
        return animateAction;
    }

    public void startAnimation() {
        // Stops earlier runs so the cached actions can start again from the beginning; the
        // animation and the sequence then run side by side.
        getSprite().stopAllActions();
        getSprite().runAction(getAnimateAction());
        getSprite().runAction(getShowSequence());
    }
}
