package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Passes the stored index to the HUD from the GL thread.
 */
class TabSelectTask implements GLResourceHelper.GLResourceTask {
    final HudLayer owner;
    final int tabIndex;

    TabSelectTask(HudLayer _owner, int tabIndex) {
        owner = _owner;
        this.tabIndex = tabIndex;
    }

    @Override
    public void perform(GL10 gl) {
        // Runs on the GL thread so the HUD update does not race with rendering.
        owner.updateHud(tabIndex);
    }
}
