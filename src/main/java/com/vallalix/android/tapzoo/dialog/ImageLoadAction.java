/*
 * Completion action for an image download; when run, it queues an ImageLoadTask on the GL resource
 * helper so the file's texture is loaded inside a GL task.
 */
package com.vallalix.android.tapzoo.dialog;

import java.io.File;

import org.cocos2d.opengl.GLResourceHelper;

final class ImageLoadAction implements Runnable {
  final File file;

  ImageLoadAction(File file) {
    this.file = file;
  }

  @Override
  public void run() {
    GLResourceHelper.sharedHelper().perform(new ImageLoadTask(this));
  }
}
