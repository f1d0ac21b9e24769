/*
 * Handles throttled taps on store rows for a TrainingDialog. It reads the tapped AnimalType from
 * the adapter and upgrades the player's existing building for that type when allowed. Taps on
 * types with no building, or whose building cannot upgrade, do nothing.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;

class ShopItemClickListener extends ThrottledItemClickListener {
    final TrainingDialog item;
    ShopItemClickListener(TrainingDialog item) {
        this.item = item;
    }
    @Override
    public void onThrottledItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnimalType type = (AnimalType)parent.getAdapter().getItem(position);
        AnimalCage cage = item.dragonState.findBuilding(type);
        if (cage != null && cage.canUpgrade(item.player)) {
            // When the next stage's price is unaffordable, an alert with the dialog's training
            // message is shown and nothing is spent.
            if (!item.player.canAffordPrice(type.getNextStageFor(item.dragonState))) {
                BaseAlertDialog.createForText(item.activity,
                        item.buildTrainingMessage(type, item.player),
                        item.player, item.purchaseSession, item.iapManager).show();
            } else {
                if (item.gameView != null) {
                    item.gameView.onStateChanged(type);
                }
                // The game view is notified before the price is spent. finishAndNotify then runs
                // only on this successful path.
                item.player.spendPrice(type.getNextStageFor(item.dragonState));
                AnalyticsLogger.getInstance().logBreedSpend(type.getName(), type.getNextStageFor(item.dragonState));
                item.finishAndNotify();
            }
        }
    }
}
