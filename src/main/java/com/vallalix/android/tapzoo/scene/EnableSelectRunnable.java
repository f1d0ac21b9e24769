/*
 * Runs when the element cycle ends: it clears busy and shows arrows over the slots that can now be
 * picked.
 */
package com.vallalix.android.tapzoo.scene;

class EnableSelectRunnable extends RunOnStopAction {
    final BattleScene battle;

    EnableSelectRunnable(BattleScene battle) {
        this.battle = battle;
    }

    @Override
    public void run() {
        battle.busy = false;
        battle.updateIndicators(true);
    }

}
