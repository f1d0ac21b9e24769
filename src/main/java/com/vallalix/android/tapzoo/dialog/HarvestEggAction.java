/*
 * Tap handler for an in-progress training slot: it collects a dragon whose training is done,
 * offers an instant finish for one still training, and does nothing for an empty slot.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.BreedingSlot;

class HarvestEggAction implements Runnable {
    final TrainingScreen screen;
    final BreedingSlot slot;
    
    HarvestEggAction(final TrainingScreen screen, final BreedingSlot slot) {
        this.screen = screen;
        this.slot = slot;
    }
    
    @Override
    public void run() {
        if (slot.hasOccupant()) {
            if (slot.isOccupiedReady()) {
                screen.harvestEgg(slot);
            } else { 
                screen.promptInstantFinish(slot);
            }
        }
    }
}
