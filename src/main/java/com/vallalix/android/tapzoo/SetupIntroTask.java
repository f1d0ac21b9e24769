/*
 * Logs and then calls the activity's resumeAfterLoad(); does nothing if the activity has already
 * shut down by the time it runs.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.TapZooLog;

class SetupIntroTask extends ShutdownAwareTask {
    final ZooActivity activity;

    SetupIntroTask(ZooActivity activity, ZooActivity taskActivity) {
        super(taskActivity);
        this.activity = activity;
    }

    @Override
    public void execute() {
        TapZooLog.logInfo("lifecycle", "running setupDuringIntroSplash runnable");
        activity.resumeAfterLoad();
    }
}
