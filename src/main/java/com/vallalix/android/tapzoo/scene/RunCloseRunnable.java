/*
 * Queues a RunCloseTask through ZooActivity.performGLTask, so the scene's close action runs when
 * that task is performed.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;

class RunCloseRunnable implements Runnable {

    final ZooScene scene;

    RunCloseRunnable(ZooScene scene) {
        this.scene = scene;
    }

    public void run() {
        ZooActivity.performGLTask(new RunCloseTask(this));
    }

}
