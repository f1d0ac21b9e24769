/*
 * Handles the expedite button while a land upgrade is running. If the player can afford the
 * prorated cost, it finishes the upgrade at once; otherwise it offers more currency.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.PresetCompositeMap;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;

class ExpediteClickListener2 extends ThrottledClickListener {
    final LandUpgradeDialog dialog;
    final PresetCompositeMap upgrade;

    ExpediteClickListener2(LandUpgradeDialog dialog,
                              PresetCompositeMap upgrade) {
        this.dialog = dialog;
        this.upgrade = upgrade;
    }

    @Override
    public void onThrottledClick(View v) {
        // The cost is recomputed from the remaining time when the button is clicked. The actual
        // spending happens later, on the GL thread, in ExpediteTask.
        if (dialog.kingdom.canAffordPrice(dialog.getUpgradeCost(upgrade))) {
            ZooActivity.performGLTask(new ExpediteTask(this));
            dialog.resetDialog();
            // The upgrade is finishing now, so the scheduled land upgrade notification is
            // cancelled.
            DelayedNotificationAlarm.cancelLandUpgrade(dialog.getContext());
        } else {
            // The insufficient-funds prompt is given the full expedite cost, not the prorated one
            // checked above.
            dialog.showInsufficientFunds(upgrade.getExpediteCost());
        }
    }
}
