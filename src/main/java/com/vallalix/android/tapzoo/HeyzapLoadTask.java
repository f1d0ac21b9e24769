/*
 * Shutdown-aware task, posted by the check-in handler, that asks the activity to show its startup
 * dialog.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.TapZooLog;

class HeyzapLoadTask extends ShutdownAwareTask {
    final CheckinClickHandler checkinClickHandler;

    HeyzapLoadTask(CheckinClickHandler checkinClickHandler, ZooActivity activity) {
        super(activity);
        this.checkinClickHandler = checkinClickHandler;
    }

    @Override
    protected void execute() {
        // Any exception is logged under a fixed tag with its message, rather than escaping
        // execute.
        try {
            checkinClickHandler.otherMenu.activity.showStartupDialog();
        } catch (Exception e) {
            TapZooLog.logError("HeyzapLib.load", e.getMessage(), e);
        }
    }
}
