package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.Price;

/**
 * Tap handler for a locked wizard. It opens the unlock confirmation when the player can pay,
 * otherwise a message that leads to the store.
 */
class PurchaseCheckAction implements Runnable {
    final TrainingScreen screen;
    final BreedingSlot slot;
    final int slotIndex;
    
    PurchaseCheckAction(final TrainingScreen screen, final BreedingSlot slot, final int slotIndex) {
        this.screen = screen;
        this.slot = slot;
        this.slotIndex = slotIndex;
    }
    
    @Override
    public void run() {
        // grab the cost of *this* unlocked slot
        final Price unlockCost = screen.player.getBreedingSlots().getLastSlotCost();
        
        // verify that the player can actually unlock the slot
        if (screen.player.canAffordPrice(unlockCost)) {
            // bring up dialog asking for permission
            screen.activity.runOnUiThread(new OpenUnlockAction(this, unlockCost));
        } else {
            // Open the Store
            screen.activity.runOnUiThread(new ShowStoreAction(this, unlockCost));
        }
    }
}
