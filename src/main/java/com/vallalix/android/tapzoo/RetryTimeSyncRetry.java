/*
 * Retry choice of the time-sync dialog: it reloads the game state on the activity reached through
 * the sync task.
 */
package com.vallalix.android.tapzoo;

class RetryTimeSyncRetry implements Runnable {
    final RetryTimeSyncRunnable parent;

    RetryTimeSyncRetry(RetryTimeSyncRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.loadGameState();
    }
}
