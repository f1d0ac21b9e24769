/*
 * Sets the hint flag and shows the turn arrow; hideHint and CanHideHintCondition both read this
 * flag.
 */
package com.vallalix.android.tapzoo.scene;

class ShowHintRunnable extends RunOnStopAction {

    final BattleScene battle;

    ShowHintRunnable(BattleScene battle) {
        this.battle = battle;
    }

    @Override
    public void run() {
        battle.hintVisible = true;
        battle.turnIndicator.setVisible(true);
    }

}
