/*
 * Holds up to eight breeding slots, with slot prices read from a CSV file at construction, and
 * broadcasts slot changes to observers. The slot list and the observer list are replaced by new
 * copies rather than changed in place, so a reader iterating the old list is not disturbed. Each
 * added slot gets a SlotsNotifier, so any later change in a slot, including its occupant's timer,
 * reaches every observer.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BreedingSlots {
    /**
     * Always an unmodifiable list; writers swap in a new one, and volatile makes the swap visible
     * to other threads.
     */
    protected volatile List<BreedingSlot> slots;
    /**
     * Indexed by slot position: the cost at index i is the price of slot i.
     */
    protected List<Price> slotCosts;
    protected List<SlotsObserver> observers = new ArrayList<SlotsObserver>();

    public BreedingSlots() {
        loadSlotCosts();
    }

    final void notifyObservers() {
        for (SlotsObserver observer : observers) {
            observer.onSlotsChanged();
        }
    }
    
    private List<BreedingSlot> copySlots() {
        List<BreedingSlot> newSlots = new ArrayList<BreedingSlot>(this.slots);
        return newSlots;
    }

    public Price getSlotCost(int index) {
        return slotCosts.get(index);
    }

    public BreedingSlot getSlot(int index) {
        return slots.get(index);
    }

    public synchronized void addObserver(SlotsObserver observer) {
        List<SlotsObserver> newObservers = new ArrayList<SlotsObserver>(observers);
        newObservers.add(observer);
        observers = newObservers;
    }

    public void unlockSlot(PlayerData playerData, BreedingSlot slot) {
        // The cost at index size - 1 is charged before addNewSlot grows the list; with three slots
        // that is slotCosts.get(2). The list must not be empty here.
        playerData.spendPrice(getLastSlotCost());
        slot.unlock();
        addNewSlot();
    }

    public int countOccupiedBy(AnimalType animalType) {
        int count = 0;
        for (BreedingSlot slot : slots) {
            if (slot.hasOccupant() && slot.getOccupant().getAnimal().equals(animalType)) {
                count++;                
            }
        }
        return count;
    }

    public BreedingSlot addSlot(BreedingSlot newSlot) {
        BreedingSlot returnValue = newSlot;
        List<BreedingSlot> newSlots = copySlots();
        // Capacity is eight slots; past that nothing is added and null is returned.
        if (this.slots.size() < 8) {
            newSlots.add(newSlot);
            this.slots = Collections.unmodifiableList(newSlots);
            notifyObservers();
            // The listener is attached only after observers have been told of the addition.
            returnValue.setChangeListener(new SlotsNotifier(this));
        } else {
            returnValue = null;
        }
        return returnValue;
    }

    protected String getSlotCostsFile() {
        return "Parameters/BreedingSlotCosts.csv";
    }

    protected void loadSlotCosts() {
        // Starts with an empty slot list; slots are added only through addSlot.
        slots = Collections.unmodifiableList(new ArrayList<BreedingSlot>());
        slotCosts = new ArrayList<Price>();
        Reader reader = ImageLoader.getInstance().openReader(getSlotCostsFile());
        CsvTable rawData = new CsvTable(reader);
        for (CsvRow row : rawData.getRows()) {
            int amount = row.getInt("cost");
            int currencyValue = row.getInt("currency");
            // The currency column holds the CurrencyType ordinal.
            CurrencyType type = CurrencyType.fromOrdinal(currencyValue);
            slotCosts.add(new Price(amount, type));
        }
    }

    public List<BreedingSlot> getSlots() {
        return slots;
    }

    public BreedingSlot addNewSlot() {
        BreedingSlot newSlot = new BreedingSlot();
        return addSlot(newSlot);
    }

    public Price getLastSlotCost() {
        return getSlotCost(this.slots.size() - 1);
    }

    public List<BreedingSlot> getPendingSlotsSorted() {
        List<BreedingSlot> pendingSlots = new ArrayList<BreedingSlot>();
        for (BreedingSlot slot : slots) {
            // Keeps occupied slots whose timer has not expired; the comparator reads occupant end
            // times, so only occupied slots may be sorted.
            if (slot.hasOccupant() && !slot.isOccupiedReady()) {
                pendingSlots.add(slot);
            }
        }
        // Sort ascending, so the first slot to finish is first in the list.
        Collections.sort(pendingSlots, SlotTimeComparator.INSTANCE);
        return pendingSlots;
    }
}
