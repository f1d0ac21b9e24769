/*
 * Tap handler for an idle wizard slot: opens the training dialog, and when a dragon is picked,
 * TrainingCallback starts training it in this slot and index.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.StateListener;
import com.vallalix.android.tapzoo.game.BreedingSlot;

class ShowTrainingAction implements Runnable {
    final TrainingScreen screen;
    final BreedingSlot slot;
    final int slotIndex;
    
    ShowTrainingAction(final TrainingScreen screen, final BreedingSlot slot,
            final int slotIndex) {
        this.screen = screen;
        this.slot = slot;
        this.slotIndex = slotIndex;
    }
    
    @Override
    public void run() {
        StateListener onSelectDragon = new TrainingCallback(this);
        screen.showTrainingDialog(onSelectDragon);
    }
}
