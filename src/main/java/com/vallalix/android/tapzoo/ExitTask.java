/*
 * Terminates the whole process with exit status 0 when run.
 */
package com.vallalix.android.tapzoo;

class ExitTask implements Runnable {
    final ZooActivity activity;

    ExitTask(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
