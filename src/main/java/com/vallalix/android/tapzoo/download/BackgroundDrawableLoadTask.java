/*
 * Decodes a cached file into a drawable and posts it to the main thread to become a view's
 * background.
 */
package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.vallalix.android.tapzoo.ZooActivity;

import java.io.File;

class BackgroundDrawableLoadTask implements Runnable {
  final ImageLoader owner;
  final File file;
  final View view;

  BackgroundDrawableLoadTask(ImageLoader imageLoader, File file, View view) {
    owner = imageLoader;
    this.file = file;
    this.view = view;
  }

  /**
   * loadBackground runs this directly when the file is already cached, otherwise as the download's
   * completion callback on the loader thread.
   */
  @Override
  public void run() {
    // Run in this thread
    Drawable drawable = owner.loadDrawable(owner.toCachePath(file));
    // Schedule for GUI thread
    ZooActivity.postToMain(new BackgroundDrawableApplyTask(this, drawable));
  }
}
