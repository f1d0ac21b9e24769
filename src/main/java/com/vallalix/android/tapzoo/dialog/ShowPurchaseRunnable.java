/*
 * No-op action of the animal purchase dialog that replaces it with a freshly built copy through
 * reopen.
 */
package com.vallalix.android.tapzoo.dialog;

final class ShowPurchaseRunnable implements Runnable {
    final AnimalPurchaseDialog outer;

    ShowPurchaseRunnable(AnimalPurchaseDialog animalPurchaseDialog) {
        outer = animalPurchaseDialog;
    }

    @Override
    public void run() {
        outer.reopen();
    }
}
