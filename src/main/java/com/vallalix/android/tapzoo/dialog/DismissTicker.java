/*
 * Dismiss listener for the animal purchase dialog that logs and unregisters the dialog's ticker
 * from the wall clock, so timer refreshes stop once the dialog closes.
 */
package com.vallalix.android.tapzoo.dialog;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.util.TapZooLog;

final class DismissTicker implements DialogInterface.OnDismissListener {
    final AnimalPurchaseDialog outer;

    DismissTicker(AnimalPurchaseDialog animalPurchaseDialog) {
        outer = animalPurchaseDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        TapZooLog.logInfo("AnimalPurchaseDialog.ticker", "stopping ticking");
        WallClock.getInstance().removeListener(outer.ticker);
    }
}
