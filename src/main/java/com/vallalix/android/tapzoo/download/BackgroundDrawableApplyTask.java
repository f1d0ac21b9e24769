/*
 * Sets a decoded drawable as a view's background; BackgroundDrawableLoadTask posts it to the main
 * thread.
 */
package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;

class BackgroundDrawableApplyTask implements Runnable {
  final BackgroundDrawableLoadTask drawTask;
  final Drawable drawable;

  BackgroundDrawableApplyTask(BackgroundDrawableLoadTask drawTask,
      Drawable drawable) {
    this.drawTask = drawTask;
    this.drawable = drawable;
  }

  @Override
  public void run() {
    // Skips the update when the view's tag no longer equals this file, so a view rebound to
    // another image keeps it.
    if (drawTask.view.getTag().equals(drawTask.file)) {
      drawTask.view.setBackgroundDrawable(drawable);
    }
  }
}
