/*
 * Completion callback used by loadInto: after the download it hands TextureLoadTask to
 * GLResourceHelper to apply the cached texture to the target.
 */
package com.vallalix.android.tapzoo.download;

import java.io.File;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.util.TextureTarget;

class FileLoadTask implements Runnable {
  final ImageLoader owner;
  final TextureTarget target;
  /**
   * Original path; the texture is read from the cache file of the same name.
   */
  final File targetFile;

  FileLoadTask(ImageLoader imageLoader, TextureTarget target, File targetFile) {
    owner = imageLoader;
    this.target = target;
    this.targetFile = targetFile;
  }

  @Override
  public void run() {
    // Apply the texture on the GL thread
    GLResourceHelper.sharedHelper().perform(new TextureLoadTask(this));
  }
}
