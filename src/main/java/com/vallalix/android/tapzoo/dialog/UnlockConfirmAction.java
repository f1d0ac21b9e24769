/*
 * OK handler for the unlock alert; it rechecks at confirm time that the slot is still locked and
 * affordable before unlocking it.
 */
package com.vallalix.android.tapzoo.dialog;

class UnlockConfirmAction implements Runnable {
    final WizardUnlocker parent;
    
    UnlockConfirmAction(final WizardUnlocker parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        if (parent.slot.isLocked()) {
            if (parent.screen.player.canAffordPrice(parent.unlockCost)) {
                parent.unlockWizard();
            }
        }
    }
}
