/*
 * Starts the game and then restarts loading, in that order, logging each stage; skipped entirely
 * if the activity is shut down before it runs.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.TapZooLog;

class FetchGameStateTask extends ShutdownAwareTask {
    final ZooActivity activity;

    FetchGameStateTask(ZooActivity activity, ZooActivity taskActivity) {
        super(taskActivity);
        this.activity = activity;
    }

    @Override
    public void execute() {
        TapZooLog.logInfo("lifecycle", "running fetchGameStateAndSetupGame runnable");
        activity.startGame();

        activity.restartLoad();

        TapZooLog.logInfo("lifecycle", "setup complete");
    }
}
