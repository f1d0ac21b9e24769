/*
 * Queues a CloseStoreTask through ZooActivity.performGLTask, so the store closes when that task is
 * performed rather than at once.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;

class CloseStoreRunnable implements Runnable {

    final ZooScene scene;

    CloseStoreRunnable(ZooScene scene) {
        this.scene = scene;
    }

    public void run() {
        ZooActivity.performGLTask(new CloseStoreTask(this));
    }

}
