/*
 * Raw Comparator that sorts BreedingSlots by occupant end time, earliest first. It casts its
 * arguments and reads their occupants, so both must be occupied slots.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Comparator;

/**
 * Compares slots according to the finish times of their occupants.
 */
class SlotTimeComparator implements Comparator {
    public static final SlotTimeComparator INSTANCE = new SlotTimeComparator();

    private SlotTimeComparator() {
        // private constructor for singleton
    }

    public int compareByTime(BreedingSlot slot1, BreedingSlot slot2) {
        long endTime1 = slot1.getOccupant().getEndTime();
        long endTime2 = slot2.getOccupant().getEndTime();
        // Returns only -1, 0 or 1; end times of 500 and 800 give -1.
        return endTime1 == endTime2 ? 0 : (endTime1 > endTime2 ? 1 : -1);
    }

    @Override
    public int compare(Object a, Object b) {
        BreedingSlot slotA = (BreedingSlot) a;
        BreedingSlot slotB = (BreedingSlot) b;
        return compareByTime(slotA, slotB);
    }
}
