/*
 * Shown when the player cannot afford to unlock a training wizard: builds a purchase alert whose
 * text is the screen's formatted unlock cost, wired to the player, shop and billing service.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.Price;

class ShowStoreAction implements Runnable {
    final PurchaseCheckAction parent;
    final Price unlockCost;
    
    ShowStoreAction(final PurchaseCheckAction parent, final Price _unlockCost) {
        this.parent = parent;
        this.unlockCost = _unlockCost;
    }
    
    @Override
    public void run() {
        // open up a dialog that says why things can't be unlocked
        final String message = parent.screen.describeUnlockCost(unlockCost);
        PurchaseConfirmation dialog = BaseAlertDialog.createForText(parent.screen.activity, message,
            parent.screen.player, parent.screen.shopProvider, parent.screen.purchaseManager);
        dialog.show();
    }
}
