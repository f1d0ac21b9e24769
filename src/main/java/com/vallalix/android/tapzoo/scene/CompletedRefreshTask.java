/*
 * Shows the Completed filter of the unlock dialog's list, after clearing the selection so that
 * onTick no longer rewrites the top label.
 */
package com.vallalix.android.tapzoo.scene;

class CompletedRefreshTask implements Runnable {
    final UnlockDialog owner;

    CompletedRefreshTask(UnlockDialog parent) {
        owner = parent;
    }
    @Override
    public void run() {
        owner.selectedItem = null;
        owner.refreshList(BookFilter.Completed,
                          owner.activity.getRewardTracker().getCompletedEntries());
    }
}
