/*
 * Reacts to breeding-slot changes by hiding the nursery icon, recomputing the earliest ready time
 * from the slots and rechecking it at once, so a slot already due shows again immediately.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.SlotsObserver;

class NurseryChangeListener implements SlotsObserver {
    final NurseryIndicator nurseryIndicator;

    NurseryChangeListener(NurseryIndicator nurseryIndicator) {
        this.nurseryIndicator = nurseryIndicator;
    }

    @Override
    public void onSlotsChanged() {
        nurseryIndicator.hide();
        nurseryIndicator.readyTimeMillis = nurseryIndicator
                .findEarliestReadyTime();
        nurseryIndicator.updateTimer();
    }
}
