/*
 * Callback that BreedingSlots.notifyObservers runs when a slot is added or a slot reports a
 * change.
 */
package com.vallalix.android.tapzoo.game;

public interface SlotsObserver {
    public void onSlotsChanged();
}
