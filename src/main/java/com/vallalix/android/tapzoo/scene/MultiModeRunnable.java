/*
 * Card stack click action that switches the scene into multi mode and opens the main panel.
 */
package com.vallalix.android.tapzoo.scene;

class MultiModeRunnable implements Runnable {

    final ZooScene scene;

    MultiModeRunnable(ZooScene scene) {
        this.scene = scene;
    }

    public void run() {
        scene.showMultiMode();
    }

}
