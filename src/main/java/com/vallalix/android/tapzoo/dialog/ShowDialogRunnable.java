/*
 * Opens a land upgrade dialog built from the screen's activity, passing its player, game grid,
 * currency sale and IAP service, with no-op runnables for all three callbacks.
 */
package com.vallalix.android.tapzoo.dialog;

class ShowDialogRunnable implements Runnable {
    final NoLandNoticeRunnable screen;

    ShowDialogRunnable(NoLandNoticeRunnable screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        new LandUpgradeDialog(
                screen.activity,
                screen.activity.getPlayer(),
                screen.activity.getGameGrid(),
                screen.activity.getCurrencySale(),
                PurchasableListDialog2.noOpRunnable,
                PurchasableListDialog2.noOpRunnable,
                PurchasableListDialog2.noOpRunnable,
                screen.activity.getIapService()).show();
    }
}
