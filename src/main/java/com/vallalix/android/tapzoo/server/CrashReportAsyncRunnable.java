/*
 * Posts a crash report from a background thread with no one waiting on it. run calls the server's
 * postRequest and logs only once that call has returned, so the log line comes after any network
 * work.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.util.TapZooLog;

/** Sends a crash report to the server. */
class CrashReportAsyncRunnable implements Runnable {
    final TapZooServer server;
    final String report;

    CrashReportAsyncRunnable(TapZooServer server,
            String report) {
        this.server = server;
        this.report = report;
    }

    @Override
    public void run() {
        server.postRequest(TapZooServer.CRASH_REPORT_PATH, report);
        TapZooLog.logInfo("TapZooServer",
                "Crash Report sent successfully (async-nowait)");
    }
}
