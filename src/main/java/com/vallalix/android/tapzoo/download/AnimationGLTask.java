/*
 * GL-side step of an animation load: once the frame files are downloaded, appends each cached
 * frame texture to the animation.
 */
package com.vallalix.android.tapzoo.download;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class AnimationGLTask implements GLResourceHelper.GLResourceTask {
  final AnimationLoadTask animTask;

  AnimationGLTask(AnimationLoadTask animTask) {
    this.animTask = animTask;
  }

  @Override
  public void perform(GL10 gl) {
    animTask.owner.addAnimationFrames(animTask.files, animTask.animation);
  }
}
