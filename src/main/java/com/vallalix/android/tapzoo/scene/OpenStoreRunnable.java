/*
 * Queues an OpenStoreTask through ZooActivity.performGLTask, so the store opens when that task is
 * performed rather than at once.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;

class OpenStoreRunnable implements Runnable {

    final ZooScene scene;

    OpenStoreRunnable(ZooScene scene) {
        this.scene = scene;
    }

    public void run() {
        ZooActivity.performGLTask(new OpenStoreTask(this));
    }

}
