/*
 * Completion callback that loadAnimation gives the download queue; once every frame file is
 * fetched, it hands AnimationGLTask to GLResourceHelper to add the frames.
 */
package com.vallalix.android.tapzoo.download;

import java.io.File;
import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.opengl.GLResourceHelper;

class AnimationLoadTask implements Runnable {
  final ImageLoader owner;
  final List<File> files;
  final CCAnimation animation;

  AnimationLoadTask(ImageLoader imageLoader, List<File> files,
      CCAnimation animation) {
    owner = imageLoader;
    this.files = files;
    this.animation = animation;
  }

  @Override
  public void run() {
    GLResourceHelper.sharedHelper()
        .perform(new AnimationGLTask(this));
  }
}
