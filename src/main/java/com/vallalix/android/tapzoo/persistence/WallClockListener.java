/*
 * Ticker registered on a WallClock by WallClockPersister; it keeps references to its persister and
 * clock, and its tick method does nothing.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.Ticker;
import com.vallalix.android.tapzoo.game.WallClock;

class WallClockListener implements Ticker {

    final WallClockPersister owner;
    final WallClock clock;

    WallClockListener(WallClockPersister owner, WallClock clock) {
        this.owner = owner;
        this.clock = clock;
    }

    @Override
    public void tick(long now) {
        // Nothing to do on a tick.
    }

}
