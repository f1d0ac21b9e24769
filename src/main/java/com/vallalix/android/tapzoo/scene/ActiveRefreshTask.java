/*
 * Shows the Active filter of the unlock dialog's list, and picks its first entry as the one whose
 * status text is refreshed each tick, but only if that entry has an expiry.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattlebookSet;

import java.util.List;

/**
 * Hook for the `Active` button.
 */
class ActiveRefreshTask implements Runnable { 
    final UnlockDialog owner;
    
    ActiveRefreshTask(UnlockDialog parent) {
        owner = parent;
    }
    @Override
    public void run() {
        // Cleared first so that onTick stops updating an entry from the previous filter.
        owner.selectedItem = null;
        final List<BattlebookSet> active =
            owner.activity.getRewardTracker().getActiveEntries();
        owner.refreshList(BookFilter.Active, active);

        // track the first entry if it has an expiry
        if ((active != null) && !active.isEmpty()) {
            BattlebookSet first = active.get(0);
            if (first.hasExpiry()) {
                owner.selectedItem = first;
            }
        }
    }
}
