package com.vallalix.android.tapzoo.wallpaper;

/**
 * Counts seconds and reloads the dragon images every 30 seconds.
 */

class ReloadTicker implements Runnable {
  final ZooWallpaperEngine engine;

  ReloadTicker(ZooWallpaperEngine engine) {
    this.engine = engine;
  }

  public void run() {
    // Called once a second; the count resets after the reload at 30.
    engine.elapsedSeconds++;

    if (engine.elapsedSeconds == 30) {
      engine.refreshAvailableImages();
      engine.elapsedSeconds = 0;
    }
    // Reposts itself unconditionally; only onVisibilityChanged removes it.
    engine.uiHandler.postDelayed(this, 1000);

  }
}
