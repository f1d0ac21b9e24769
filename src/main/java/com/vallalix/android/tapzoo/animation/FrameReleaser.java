/*
 * GL resource task that tears down a removed animation by releasing the task and then purging
 * every texture the task reports. Release has to come first, so that a frame task moves its
 * in-flight texture into the list that getTextures returns.
 */
package com.vallalix.android.tapzoo.animation;

import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;

class FrameReleaser implements GLResourceHelper.GLResourceTask {
    final AnimationCache owner;
    final AnimationTask task;
    final AnimationSource source;

    FrameReleaser(AnimationCache owner,
            AnimationTask task, AnimationSource source) {
        this.owner = owner;
        this.task = task;
        this.source = source;
    }

    @Override
    public void perform(GL10 gl) {
        task.release();
        TapZooLog.logInfo("textures", "deleted animation frames for " +
                source.getName());
        ArrayList<CCTexture2D> textures = task.getTextures();
        // Null for an atlas task that never loaded.
        if (textures != null && textures.size() > 0) {
            for (CCTexture2D texture : textures) {
                texture.purgeTexture();
            }
        }
    }
}
