/*
 * Default scene close action: closes the main menu panel directly, without a GL task.
 */
package com.vallalix.android.tapzoo.scene;

class ClosePanelRunnable implements Runnable {

    final ZooScene scene;

    ClosePanelRunnable(ZooScene scene) {
        this.scene = scene;
    }

    public void run() {
        scene.panel.close();
    }

}
