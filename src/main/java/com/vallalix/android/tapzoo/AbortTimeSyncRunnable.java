/*
 * Abort choice of the time-sync retry dialog: it logs the user's choice and finishes the activity,
 * which ends the game.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.TapZooLog;

class AbortTimeSyncRunnable implements Runnable {
    final RetryTimeSyncRunnable parent;

    AbortTimeSyncRunnable(RetryTimeSyncRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        TapZooLog.logInfo("SyncGameClockToServerTask",
                "User aborted time loading, exiting game.");
        // The activity is reached through the retry runnable's parent sync task.
        parent.parent.activity.finish();
    }
}
