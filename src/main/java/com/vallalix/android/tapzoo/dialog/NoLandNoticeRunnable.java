/*
 * Shows an alert telling the player there is no room on the map for the given animal type and
 * asking whether to buy land. The flow, activity and item are kept so the alert's callback can use
 * them.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalType;

class NoLandNoticeRunnable implements Runnable {
    final PurchaseFlowHandler flow;
    final ZooActivity activity;
    final AnimalType item;

    NoLandNoticeRunnable(PurchaseFlowHandler flow, ZooActivity activity, AnimalType item) {
        this.flow = flow;
        this.activity = activity;
        this.item = item;
    }
    @Override
    public void run() {
        AlertBuilder alertBuilder = new AlertBuilder(activity);
        alertBuilder.setMessage("You don't have a place on your map to put a " + item.getName()
            + ". Get more land, pick up trash, or rearrange your kingdom! Do you want to purchase land now?");
        // Accepting the alert runs a ShowDialogRunnable built from this runnable.
        alertBuilder.setOkCallback(new ShowDialogRunnable(this));
        alertBuilder.show();
    }
}
