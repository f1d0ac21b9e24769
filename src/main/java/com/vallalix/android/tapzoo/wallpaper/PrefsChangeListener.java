package com.vallalix.android.tapzoo.wallpaper;

import android.content.SharedPreferences;

/**
 * Applies the wallpaper settings again whenever a preference changes.
 */

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  final ZooWallpaperEngine engine;

  PrefsChangeListener(ZooWallpaperEngine engine) {
    this.engine = engine;
  }

  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Any key change rebuilds all dragons, not only the changed setting, from a fresh image list
    // (the current dragons hold their images out of the list).
    engine.refreshAvailableImages();
  }
}
