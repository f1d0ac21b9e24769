/*
 * Completion callback for a shop purchase that queues the bought animal, finishes the purchase
 * dialog through finishAndNotify, and then runs the dialog's onFinished callback, in that order.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;

final class PurchaseDoneRunnable implements Runnable {
    final PurchaseItemClickListener parent;
    final AnimalType animal;

    PurchaseDoneRunnable(PurchaseItemClickListener purchaseItemClickListener,
            AnimalType item) {
        parent = purchaseItemClickListener;
        animal = item;
    }

    @Override
    public void run() {
        animal.queuePurchase();
        parent.outer.finishAndNotify();
        parent.outer.onFinished.run();
    }
}
