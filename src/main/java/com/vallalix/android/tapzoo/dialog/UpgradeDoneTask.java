/*
 * Runs on the GL thread, queued by the grid listener when the level changes. It runs the land
 * upgrade dialog's completion callbacks through onUpgradeComplete.
 */
package com.vallalix.android.tapzoo.dialog;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class UpgradeDoneTask implements GLResourceHelper.GLResourceTask {
    final LandUpgradeGridListener listener;

    UpgradeDoneTask(LandUpgradeGridListener listener) {
        this.listener = listener;
    }

    @Override
    public void perform(GL10 gl) {
        listener.dialog.onUpgradeComplete();
    }

}
