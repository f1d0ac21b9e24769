/*
 * Handles a tap on the battle indicator's icon: switches the zoo layer to MULTI mode when one
 * exists, then runs the unlock dialog flow if showingEnemy is set, otherwise opens the sprout's
 * treasure.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.tools.DialogMode;

class BattleStartTask implements Runnable {
    final BattleIndicator indicator;
    final ZooActivity activity;

    BattleStartTask(BattleIndicator indicator, ZooActivity activity) {
        this.indicator = indicator;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getZooLayer() != null) {
            activity.getZooLayer().setMode(DialogMode.MULTI);
        }
        if (indicator.showingEnemy) {
            new BattleStartFlow(this, activity).run();
        } else {
            activity.getGameGrid().findSprout().openTreasure(activity);
        }
    }
}
