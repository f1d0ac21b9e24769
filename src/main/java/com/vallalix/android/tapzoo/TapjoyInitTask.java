/*
 * Runs the activity's connection step and catches any Throwable, logging its message, so a failure
 * there never escapes to the thread running this task.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.TapZooLog;

class TapjoyInitTask implements Runnable {
    final ZooActivity activity;

    TapjoyInitTask(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.connectTapjoy();
        } catch (Throwable t) {
            TapZooLog.logError("TapjoyConnectCore.init", t.getMessage(), t);
        }
    }
}
