/*
 * Posts a crash report on a background thread while another thread waits on the shared lock
 * object. run holds the lock for the whole post, so the waiter can resume only after the post has
 * finished. It notifies in a finally block, so the waiter still wakes if postRequest throws.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.util.TapZooLog;

/** Sends a crash report to the server and wakes the thread waiting on the lock. */
class CrashReportSyncRunnable implements Runnable {
    final TapZooServer server;
    final Object lock;
    final String report;

    CrashReportSyncRunnable(TapZooServer server, Object lock,
            String report) {
        this.server = server;
        this.lock = lock;
        this.report = report;
    }

    @Override
    public void run() {
        synchronized(lock) {
            try {
                server.postRequest(TapZooServer.CRASH_REPORT_PATH, report);
                TapZooLog.logInfo("TapZooServer",
                        "Crash Report sent successfully (async-waited)");
            } finally {
                lock.notify();
            }
        }
    }
}
