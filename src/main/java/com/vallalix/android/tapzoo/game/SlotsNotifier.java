/*
 * Runnable that BreedingSlots.addSlot sets as each slot's change listener; running it notifies
 * every observer of those slots.
 */
package com.vallalix.android.tapzoo.game;

class SlotsNotifier implements Runnable {
    final BreedingSlots breedingSlots;

    SlotsNotifier(BreedingSlots breedingSlots) {
        this.breedingSlots = breedingSlots;
    }

    @Override
    public void run() {
        breedingSlots.notifyObservers();
    }
}
