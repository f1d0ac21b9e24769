/*
 * Shows the Locked filter of the unlock dialog's list. Clearing selectedItem stops onTick from
 * rewriting the top label with an entry from another filter.
 */
package com.vallalix.android.tapzoo.scene;

/**
 * Event handler for the `Locked` button.
 */
class LockedRefreshTask implements Runnable {
    final UnlockDialog owner;

    LockedRefreshTask(UnlockDialog parent) {
        owner = parent;
    }
    @Override
    public void run() {
        owner.selectedItem = null;
        owner.refreshList(BookFilter.Locked,
                          owner.activity.getRewardTracker().getLockedEntries());
    }
}
