/*
 * Last step of the gorilla's startWalk sequence. It loops the interaction animation for the facing
 * that findFreeFacing returns, which is south for AnimatedGorilla, and only after starting it does
 * it tell the BattleProgress the slot is finished.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.RunOnStopAction;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;

class StartWalkCallback extends RunOnStopAction {

    final AnimatedGorilla gorilla;

    StartWalkCallback(AnimatedGorilla gorilla) {
        this.gorilla = gorilla;
    }

    @Override
    public void run() {
        CCAnimate walk = CCAnimate.action(
                gorilla.sprite.createInteractionAnimation(gorilla.findFreeFacing()), false);
        gorilla.sprite.getSprite().runAction(CCRepeatForever.action(walk));
        gorilla.walkCallback.finishSlot(gorilla);
    }

}
