/*
 * GL task that closes the store overlay on its scene and, through the true argument, reopens the
 * main panel afterwards.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class CloseStoreTask implements GLResourceHelper.GLResourceTask {

    final CloseStoreRunnable runnable;

    CloseStoreTask(CloseStoreRunnable runnable) {
        this.runnable = runnable;
    }

    public void perform(GL10 gl) {
        runnable.scene.closeStore(true);
    }


}
