/*
 * Purchase flow handler used by GLPurchaseTask that records results in the flow's player data. A
 * placed animal is applied as a purchase only when PurchaseStore has no order under its name;
 * otherwise that order is cleared and nothing is applied. A completed purchase is always applied,
 * and both paths log the animal to analytics.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.iap.PurchaseStore;

class PurchaseResultHandler extends PurchaseFlowHandler {

    final PurchaseFlow flow;

    public PurchaseResultHandler(PurchaseFlow purchaseFlow) {
        super(purchaseFlow.gameGrid);
        this.flow = purchaseFlow;
    }

    @Override
    protected void onItemPlaced(AnimalType animal, AnimalCage cage) {
        if (!PurchaseStore.getInstance().hasOrder(animal.getName())) {
            flow.store.applyPurchase(animal);
        } else {
            PurchaseStore.getInstance().clearOrder(animal.getName());
        }
        AnalyticsLogger.getInstance().logAnimal(animal);
    }

    @Override
    protected void onPurchaseComplete(AnimalType animal) {
        flow.store.applyPurchase(animal);
        AnalyticsLogger.getInstance().logAnimal(animal);
    }
}
