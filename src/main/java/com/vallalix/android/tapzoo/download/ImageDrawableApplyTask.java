/*
 * Sets a decoded drawable on an image view, run on the main thread.
 */
package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;

class ImageDrawableApplyTask implements Runnable {
  final DrawableLoadTask drawTask;
  final Drawable drawable;

  ImageDrawableApplyTask(DrawableLoadTask drawTask,
      Drawable drawable) {
    this.drawTask = drawTask;
    this.drawable = drawable;
  }

  @Override
  public void run() {
    // Applies the drawable only if the view's tag still equals this file, so a reused view gets no
    // stale image.
    if (drawTask.view.getTag().equals(drawTask.file)) {
      drawTask.view.setImageDrawable(drawable);
    }
  }
}
