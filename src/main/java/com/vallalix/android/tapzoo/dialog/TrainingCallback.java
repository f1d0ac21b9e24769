/*
 * Listener given to the training dialog; the chosen dragon type goes to showTrainingSlot for the
 * slot and index stored in ShowTrainingAction.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.StateListener;
import com.vallalix.android.tapzoo.game.AnimalType;

class TrainingCallback implements StateListener {
    final ShowTrainingAction parent;
    
    TrainingCallback(final ShowTrainingAction parent) {
        this.parent = parent;
    }
    
    @Override
    public void onStateChanged(AnimalType params) {
        parent.screen.showTrainingSlot(parent.slot, parent.slotIndex, params);
    }
}
