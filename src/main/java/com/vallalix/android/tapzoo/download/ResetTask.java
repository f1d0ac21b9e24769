/*
 * Posted by releaseTexture when reset is true; it calls releaseTexture with reset false, which
 * scales a ScalableTarget to size instead of queueing again.
 */
package com.vallalix.android.tapzoo.download;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.util.TextureTarget;

/**
 * Scale a texture target in the GL thread
 *
 */
final class ResetTask implements GLResourceHelper.GLResourceTask {
  final TextureTarget target;

  ResetTask(TextureTarget target) {
    this.target = target;
  }

  @Override
  public void perform(GL10 gl) {
    ImageLoader.releaseTexture(this.target, false);
  }
}
