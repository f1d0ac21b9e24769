/*
 * Handles the land upgrade button. When no upgrade exists it closes the dialog; otherwise it pays
 * for the upgrade and starts its countdown, or offers more currency if the player cannot pay.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.PresetCompositeMap;
import com.vallalix.android.tapzoo.game.WallClock;

class UpgradeButtonListener extends ThrottledClickListener {
    final LandUpgradeDialog dialog;
    final boolean hasUpgrade;
    final PresetCompositeMap upgrade;

    UpgradeButtonListener(LandUpgradeDialog dialog, boolean hasUpgrade,
                             PresetCompositeMap upgrade) {
        this.dialog = dialog;
        this.hasUpgrade = hasUpgrade;
        this.upgrade = upgrade;
    }

    @Override
    public void onThrottledClick(View v) {
        // There is no next map, so the button only closes the dialog.
        if (!hasUpgrade) {
            dialog.dismiss();
            return;
        }
        // The cost is spent before the end time is set. startUpgrade comes last so the countdown
        // reads the new end time.
        if (dialog.kingdom.canAffordPrice(upgrade.getCost())) {
            dialog.kingdom.spendPrice(upgrade.getCost());
            // Build minutes are turned into milliseconds; for example, 15 minutes gives now plus
            // 900,000 ms.
            dialog.gameGrid.setEndTime(WallClock.getTimeInMillis() + upgrade.getBuildTimeMinutes() * 60 * 1000, dialog.activity);
            dialog.startUpgrade();
            AnalyticsLogger.getInstance().logUpgrade(upgrade);
        } else {
            dialog.showInsufficientFunds(upgrade.getCost());
        }
    }
}
