/*
 * Observer that hands every updated BattlebookSet to the owning BattlebookSetPersister's save
 * method; it keeps no reference of its own, so one instance can serve whichever set notifies it.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.game.BattlebookSetObserver;

class BattlebookSetListener implements BattlebookSetObserver {

    final BattlebookSetPersister owner;

    BattlebookSetListener(BattlebookSetPersister owner) {
        this.owner = owner;
    }

    @Override
    public void onSetUpdated(BattlebookSet set) {
        owner.save(set);
    }

}
