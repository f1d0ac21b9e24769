/*
 * Shows a confirmation alert naming the dragon in training and the instant-finish cost; OK runs
 * InstantFinishAction, and the alert's other callback clears the screen's busy flag.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.Price;

class InstantFinishPrompt implements Runnable {
    final TrainingScreen screen;
    final BreedingSlot slot;
    /**
     * Captured when the prompt was requested and used only for the message text;
     * InstantFinishAction recomputes the amount actually charged.
     */
    final Price instantFinishCost;
    
    InstantFinishPrompt(final TrainingScreen screen, final BreedingSlot slot, final Price instantFinishCost) {
        this.screen = screen;
        this.slot = slot;
        this.instantFinishCost = instantFinishCost;
    }
    
    @Override
    public void run() {
        ClearBusyAction clearBusyAction = new ClearBusyAction(this);
        new AlertBuilder(screen.activity, clearBusyAction)
            .setMessage("Instantly finish training "
                  + slot.getOccupant().getAnimal().getName()
                  + " for " + instantFinishCost.toString()
                  + "?")
            .setOkCallback(new InstantFinishAction(this))
            .show();
    }
}
