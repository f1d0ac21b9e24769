/*
 * Opens the unlock confirmation for the slot checked by PurchaseCheckAction, reusing that action's
 * screen, slot and index with the cost it found.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.Price;

class OpenUnlockAction implements Runnable {
    final PurchaseCheckAction parent;
    final Price unlockCost;
    
    OpenUnlockAction(final PurchaseCheckAction parent, final Price unlockCost) {
        this.parent = parent;
        this.unlockCost = unlockCost;
    }
    
    @Override
    public void run() {
        new WizardUnlocker(parent.screen, parent.slot, unlockCost, parent.slotIndex).open();
    }
}
