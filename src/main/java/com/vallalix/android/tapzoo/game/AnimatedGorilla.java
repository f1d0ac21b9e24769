/*
 * Drives a troll-linked avatar that waits two active updates and then asks its BattleProgress for
 * a slot. Once a slot is granted, it moves to the sprout entry point with a fade-out, move and
 * fade-in sequence, then loops a walk animation. ShowGorillaCallback and StartWalkCallback run
 * inside that sequence and read the package-visible sprite, fadeDone and walkCallback fields.
 * createSprite must run before startWalk, because the sequence uses the stored sprite.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.scene.AvatarSprite;
import com.vallalix.android.tapzoo.scene.GridSprite;

import java.util.HashMap;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;

public class AnimatedGorilla extends AvatarAi {

    private BattleType gorilla;
    BattleProgress walkCallback;
    /**
     * Grows by 1000 on each active update, so the walk is first attempted on the second update.
     */
    private int elapsedMillis;
    AvatarSprite sprite;
    boolean fadeDone;
    private boolean active;

    public AnimatedGorilla(BattleType gorilla, GridPoint initial, Direction direction, GameGrid grid,
            BattleProgress walkCallback) {
        super(gorilla.getTroll().getAvatarType(), initial, direction, grid);
        this.walkCallback = walkCallback;
        this.gorilla = gorilla;
        active = true;
    }

    @Override
    public void update2() {
        if (active) {
            move();
            elapsedMillis += 1000;
            // While claimSlot keeps refusing, active stays true and the walk is retried on every
            // later update.
            if (elapsedMillis >= 2000) {
                startWalk();
            }
        }
    }

    @Override
    public GridSprite createView(HashMap atlasDataMap) {
        return createSprite(atlasDataMap);
    }

    @Override
    public AvatarSprite createSprite(HashMap<AtlasType, AtlasDataReader> atlasDataMap) {
        sprite = super.createSprite(atlasDataMap);
        return sprite;
    }

    @Override
    public Direction findFreeFacing() {
        return Direction.south;
    }

    /**
     * The transforming flag is true only while observers are notified, and idleCount is reset to 0
     * afterwards.
     */
    @Override
    protected void transform() {
        this.transforming = true;
        notifyObservers();
        idleCount = 0;
        this.transforming = false;
    }

    @Override
    public boolean rollSuccess() {
        return false;
    }

    @Override
    public boolean readyToTransform() {
        // Readiness and transforming state both follow fadeDone, which ShowGorillaCallback sets
        // once the sprite has faded out and moved.
        return fadeDone;
    }

    @Override
    public boolean isTransforming() {
        return fadeDone;
    }

    public void activate() {
        active = true;
    }

    public BattleType getOwner() {
        return gorilla;
    }

    public void fadeIn() {
        if (sprite != null) {
            sprite.getSprite().setOpacity(0);
            sprite.getSprite().runAction(CCFadeIn.action(0.5f));
        }
    }

    public GridPoint getEntryPoint() {
        return grid.findSprout().getEntryPoint();
    }

    public void startWalk() {
        if (walkCallback.claimSlot(this)) {
            GridPoint start = getEntryPoint();
            // Clearing active stops update2 from calling startWalk again once the slot is held.
            active = false;
            grid.moveObject(this, start);
            // Stopping earlier actions and forcing full opacity lets the fade-out start from a
            // fully visible sprite, even if a fadeIn was still running.
            sprite.getSprite().stopAllActions();
            sprite.getSprite().setOpacity(255);
            sprite.getSprite().runAction(
                    CCSequence.actions(CCFadeOut.action(0.5f),
                            CCMoveTo.action(0.1f, start.toScreenPoint()),
                            new ShowGorillaCallback(this), CCFadeIn.action(0.5f),
                            new StartWalkCallback(this)));
        }
    }

}
