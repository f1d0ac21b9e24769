/*
 * GL resource task that builds the zoo view and then begins the scene switch, so the view exists
 * before switching starts.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class PostLoadTask implements GLResourceHelper.GLResourceTask {
    final ZooActivity activity;

    PostLoadTask(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform(GL10 gl) {
        activity.createZooView();
        activity.beginSceneSwitch();
    }
}
