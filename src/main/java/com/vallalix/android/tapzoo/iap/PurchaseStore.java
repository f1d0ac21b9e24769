package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.persistence.GameDatabase;

/**
 * Single store for keeping track of recorded order ids.
 */
public class PurchaseStore {
    private static PurchaseStore inst;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static PurchaseStore getInstance() {
        if (inst == null) {
            inst = new PurchaseStore();
        }
        return inst;
    }
    private PurchaseStore() {
    }

    /**
     * Records an order id.
     *
     * @param id The order id to record.
     */
    public void recordOrder(String id) {
        // Orders are kept as flags in the default GameDatabase, so hasOrder on the same id returns
        // true until clearOrder removes it.
        GameDatabase.getDefaultInstance().addFlag(id);
    }

    /**
     * Forgets a recorded order id.
     *
     * @param id The id of the order being forgotten.
     */
    public void clearOrder(String id) {
        GameDatabase.getDefaultInstance().removeFlag(id);
    }

    /**
     * Checks whether an id is one we've recorded.
     *
     * @param purchaseId The order id to look up.
     * @return Whether the id has been recorded.
     */
    public boolean hasOrder(String purchaseId) {
        return GameDatabase.getDefaultInstance().hasFlag(purchaseId);
    }
}
