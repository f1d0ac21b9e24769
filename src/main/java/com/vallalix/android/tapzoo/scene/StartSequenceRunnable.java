/*
 * Starts the first turn's sequence after a 0.5 s delay. BattleScene passes it through the intro
 * wrapper, which decides when it runs; later turns use a 1 s delay and do not use this class.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.ActionBuilder;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;

class StartSequenceRunnable implements Runnable {
    final BattleScene battle;
    final ActionBuilder sequence;

    StartSequenceRunnable(BattleScene battle2, ActionBuilder sequence) {
        this.battle = battle2;
        this.sequence = sequence;
    }

    @Override
    public void run() {
        battle.runAction(CCSequence.actions(
                CCDelayTime.action(0.5f), sequence.build()));
    }
    
}
