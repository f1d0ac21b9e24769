/*
 * Throttled item click handler for the animal shop that reads the tapped animal type from the
 * adapter and starts a new PurchaseFlow for it, with the shop dialog as the flow's dialog and a
 * PurchaseDoneRunnable as its completion callback.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.game.AnimalType;

final class PurchaseItemClickListener extends ThrottledItemClickListener {
    final AnimalPurchaseDialog outer;

    PurchaseItemClickListener(AnimalPurchaseDialog animalPurchaseDialog) {
        outer = animalPurchaseDialog;
    }

    @Override
    public void onThrottledItemClick(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {

        AnimalType item = (AnimalType) arg0.getAdapter().getItem(arg2);
        new PurchaseFlow(outer.store, outer.rules, outer.purchaseSession,
                outer.activity, outer.iapManager, outer.gameGrid, outer)
                .purchase(item, new PurchaseDoneRunnable(this, item));
    }
}
