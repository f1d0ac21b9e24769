/*
 * Decodes a cached file into a drawable off the main thread, then posts ImageDrawableApplyTask to
 * set it on the image view.
 */
package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vallalix.android.tapzoo.ZooActivity;

import java.io.File;

class DrawableLoadTask implements Runnable {
  final ImageLoader owner;
  final File file;
  final ImageView view;

  DrawableLoadTask(ImageLoader imageLoader, File file, ImageView view) {
    owner = imageLoader;
    this.file = file;
    this.view = view;
  }

  /**
   * loadImage runs this directly when the file is cached, otherwise as the download's completion
   * callback.
   */
  @Override
  public void run() {
    // Run in this thread
    Drawable drawable = owner.loadDrawable(owner.toCachePath(file));
    // Schedule for GUI thread
    ZooActivity.postToMain(new ImageDrawableApplyTask(this, drawable));
  }
}
