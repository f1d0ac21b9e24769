/*
 * Asks the player to confirm unlocking one wizard slot and, through UnlockConfirmAction, performs
 * the unlock and logs it.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.Price;

class WizardUnlocker {
    final TrainingScreen screen;
    final BreedingSlot slot;
    final Price unlockCost;
    private final int slotIndex;
    
    public WizardUnlocker(final TrainingScreen screen, final BreedingSlot slot,
            final Price unlockCost, final int slotIndex) {
        this.screen = screen;
        this.slot = slot;
        this.unlockCost = unlockCost;
        this.slotIndex = slotIndex;
    }

    final void unlockWizard() {
        screen.player.unlockBreedingSlot(slot);
        // Redraws all slots so the newly unlocked one switches to its idle view and tap handler.
        screen.refreshSlots();
        AnalyticsLogger.getInstance().logBreedSlotBuy(unlockCost, slotIndex);
    }

    public void open() {
        // The message names the wizard by slot index, so slotIndex must fall within the eight
        // names.
        new AlertBuilder(screen.activity)
            .setMessage("Would you like to unlock training wizard "
               + TrainingScreen.WIZARD_NAMES[slotIndex] + " for " + unlockCost + "?")
            .setOkCallback(new UnlockConfirmAction(this))
            .show();
    }
}
