package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Polls the clock once per tick until the cage's build is due or the cage is refilled, then
 * unregisters itself.
 */
class BuildReadyClock extends TickerBase {
    final AnimalCage cage;

    BuildReadyClock(AnimalCage cage) {
        this.cage = cage;
    }

    @Override
    protected void onTick(long currentTimeMillis) {
        // Notifies exactly once before removal, so observers see completion a single time.
        if (cage.isInfinite()) {
            TapZooLog.logInfo("AnimalCage", "build ready at " + WallClock.getTimeInMillis());
            cage.notifyObservers(); // notify once for completion
            WallClock.getInstance().removeListener(this);
        } else if (!cage.isHarvested()) {
            // The cage is no longer waiting for a build; stop watching the clock.
            TapZooLog.logInfo("AnimalCage", "build complete clock observer removed at " + WallClock.getTimeInMillis());
            WallClock.getInstance().removeListener(this);
        }
    }
}
