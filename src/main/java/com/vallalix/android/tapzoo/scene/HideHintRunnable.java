/*
 * Tap handler on the opponent card that hides the turn arrow if it is showing.
 */
package com.vallalix.android.tapzoo.scene;

class HideHintRunnable implements Runnable {
    final BattleScene battle;

    HideHintRunnable(BattleScene battle2) {
        this.battle = battle2;
    }

    @Override
    public void run() {
        battle.hideHint();
    }

}
