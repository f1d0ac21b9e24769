/*
 * Task whose body does nothing; running it only performs the inherited shutdown check.
 */
package com.vallalix.android.tapzoo;

class NoOpTask extends ShutdownAwareTask {
    final ZooActivity activity;

    NoOpTask(ZooActivity activity, ZooActivity taskActivity) {
        super(taskActivity);
        this.activity = activity;
    }

    @Override
    public void execute() {}
}
