/*
 * Builds a prepared action sequence and starts it on the battle when invoked, letting the second
 * half of a round wait until the hint wrapper calls it.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.ActionBuilder;

class RunSequenceRunnable extends RunOnStopAction {

    final BattleScene battle;
    final ActionBuilder sequence;

    RunSequenceRunnable(BattleScene battle, ActionBuilder ab) {
        this.battle = battle;
        sequence = ab;
    }

    @Override
    public void run() {
        battle.runAction(sequence.build());
    }

}
