/*
 * GL task that opens the store overlay on its scene, which first runs the scene's close action to
 * close the main panel.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class OpenStoreTask implements GLResourceHelper.GLResourceTask {

    final OpenStoreRunnable runnable;

    OpenStoreTask(OpenStoreRunnable runnable) {
        this.runnable = runnable;
    }

    public void perform(GL10 gl) {
        runnable.scene.openStore();
    }

}
