/*
 * GL task that runs the scene's close action, which by default closes the main panel, and then
 * refreshes the card stack position.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class RunCloseTask implements GLResourceHelper.GLResourceTask {

    final RunCloseRunnable runnable;

    RunCloseTask(RunCloseRunnable runnable) {
        this.runnable = runnable;
    }

    public void perform(GL10 gl) {
        runnable.scene.runCloseAction();
    }

}
