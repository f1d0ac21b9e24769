/*
 * Passes an occupant timer's change notification on to the slot that holds it, so the slot's own
 * listener runs.
 */
package com.vallalix.android.tapzoo.game;

class SlotChangeListener implements ChangeListener {
    final BreedingSlot slot;

    SlotChangeListener(BreedingSlot slot) {
        this.slot = slot;
    }

    @Override
    public void notifyChanged() {
        slot.notifyListener();
    }
}
