/*
 * Per-tick updater for one training slot: while the dragon trains it refreshes the shown remaining
 * time, and once training is ready it marks the slot complete and unregisters itself from the
 * WallClock.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.game.WallClock;

class TrainingProgressTask extends TickerBase {
    final TrainingScreen screen;
    final BreedingSlot slot;
    final int slotIndex;
    final TrainerSlot item;
    final AnimalType egg;

    TrainingProgressTask(final TrainingScreen screen, final BreedingSlot slot, final int slotIndex,
            final TrainerSlot item, final AnimalType egg) {
        this.screen = screen;
        this.slot = slot;
        this.slotIndex = slotIndex;
        this.item = item;
        this.egg = egg;
    }

    @Override
    protected void onTick(long dt) {
        // An empty slot, for example one already harvested, leaves the display unchanged.
        if (slot.hasOccupant()) {
            if (slot.isOccupiedReady()) {
                // The tutorial hint appears only for the first slot while the guide arrow's filter
                // is active.
                if (slotIndex == 0 && ArrowController.getInstance().getTargetFilter().isActive()) {
                    screen.menuLayer.setMessage("Training complete! Tap to award your dragon its next level!");
                }
                item.showComplete(egg);
                // Removing itself stops further ticks, so showComplete runs once per task.
                WallClock.getInstance().removeListener(this);
            } else {
                item.setTimeRemaining(slot.getOccupant().getRemainingMillis());
            }
        }
    }
}
