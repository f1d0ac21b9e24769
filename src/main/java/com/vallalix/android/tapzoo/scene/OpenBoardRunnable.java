/*
 * Queues an OpenBoardTask through ZooActivity.performGLTask, so the board opens when that task is
 * performed rather than at once.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;

class OpenBoardRunnable implements Runnable {

    final ZooScene scene;

    OpenBoardRunnable(ZooScene scene) {
        this.scene = scene;
    }

    public void run() {
        ZooActivity.performGLTask(new OpenBoardTask(this));
    }

}
