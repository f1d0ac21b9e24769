/*
 * GL resource task that maps the downloaded file to its path in the download cache and applies
 * that image as a texture on a new SpriteHolder.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.download.ImageLoader;
import com.vallalix.android.tapzoo.util.SpriteHolder;

class CacheWriteTask implements GLResourceHelper.GLResourceTask {

  final CacheDownloadTask task;

  CacheWriteTask(CacheDownloadTask task) {
    this.task = task;
  }

  @Override
  public void perform(GL10 gl) {
    SpriteHolder holder = new SpriteHolder();
    // The cache path comes from the download ImageLoader, not from the util ImageLoader used by
    // other scene code.
    holder.applyTexture(ImageLoader.getInstance().toCachePath(task.file).getAbsolutePath());
  }
}
