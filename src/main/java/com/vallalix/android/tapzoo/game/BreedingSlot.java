/*
 * A breeding slot holds an optional cooldown-timer occupant and a lock flag, and each state change
 * runs one Runnable listener. An occupant's own timer changes reach that same listener through a
 * SlotChangeListener.
 */
package com.vallalix.android.tapzoo.game;

public class BreedingSlot {

    private CooldownTimer occupant;
    private boolean locked;
    private Runnable changeListener;

    public BreedingSlot() {
        // The no-argument constructor creates a locked slot.
        this(true);
    }

    public BreedingSlot(boolean locked) {
        this.locked = locked;
    }

    /**
     * Lets listener know that the slot state has changed.
     */
    final void notifyListener() {
        if (changeListener != null) {
            changeListener.run();
        }
    }

    public void attachOccupant(CooldownTimer animal) {
        occupant = animal;
        // The slot listener runs before the timer gets its own change listener.
        notifyListener();
        animal.setListener(new SlotChangeListener(this));
    }

    public boolean isLocked() {
        return locked;
    }

    public void setChangeListener(Runnable changeListener) {
        // Only one listener is kept, so a later call replaces the earlier one.
        this.changeListener = changeListener;
    }

    public CooldownTimer getOccupant() {
        return occupant;
    }

    public boolean hasOccupant() {
        return getOccupant() != null;
    }

    public void clearOccupant() {
        occupant = null;
        notifyListener();
    }

    public boolean isOccupiedReady() {
        // Ready means an occupant whose timer has expired; an empty slot is neither ready nor not
        // ready.
        return hasOccupant() && getOccupant().isExpired();
    }

    public boolean isOccupiedNotReady() {
        return hasOccupant() && !getOccupant().isExpired();
    }

    public void unlock() {
        locked = false;
        notifyListener();
    }
}
