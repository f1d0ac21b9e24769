package com.vallalix.android.tapzoo.wallpaper;

/**
 * Draws one frame of the wallpaper engine.
 */

class DrawRunnable implements Runnable {
  final ZooWallpaperEngine engine;

  DrawRunnable(ZooWallpaperEngine engine) {
    this.engine = engine;
  }

  public void run() {
    // Posted on the engine handler; draw schedules the next run.
    engine.draw();
  }
}
