/*
 * Applies the downloaded cache file as the target's texture, then calls releaseTexture with reset
 * true, which for a ScalableTarget queues ResetTask to scale it.
 */
package com.vallalix.android.tapzoo.download;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class TextureLoadTask implements GLResourceHelper.GLResourceTask {
  final FileLoadTask loadTask;

  TextureLoadTask(FileLoadTask loadTask) {
    this.loadTask = loadTask;
  }

  @Override
  public void perform(GL10 gl) {
    loadTask.target.applyTexture(loadTask.owner.toCachePath(loadTask.targetFile)
        .getAbsolutePath());
    ImageLoader.releaseTexture(loadTask.target, true);
  }
}
