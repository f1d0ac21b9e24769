/*
 * Passed to the result popup as its done callback; it closes the battle screen, then applies
 * rewards once through finishBattle.
 */
package com.vallalix.android.tapzoo.scene;

class FinishBattleRunnable implements Runnable {
    final BattleScene battle;

    FinishBattleRunnable(BattleScene battle) {
        this.battle = battle;
    }

    @Override
    public void run() {
        battle.dismiss();
        battle.finishBattle();
    }

}
