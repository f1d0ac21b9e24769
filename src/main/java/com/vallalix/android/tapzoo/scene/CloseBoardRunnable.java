/*
 * Queues a CloseBoardTask through ZooActivity.performGLTask, so the board closes when that task is
 * performed rather than at once.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;

class CloseBoardRunnable implements Runnable {

    final ZooScene scene;

    CloseBoardRunnable(ZooScene scene) {
        this.scene = scene;
    }

    public void run() {
        ZooActivity.performGLTask(new CloseBoardTask(this));
    }

}
