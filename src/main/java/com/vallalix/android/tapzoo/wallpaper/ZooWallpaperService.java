/*
 * Creates the live wallpaper engine and holds the screen size, background and speed fields that
 * the engine reads and writes. Before building the engine, onCreateEngine gives the image loader,
 * database, analytics logger and device id the base context, reads the display size, and logs that
 * the wallpaper was set.
 */
package com.vallalix.android.tapzoo.wallpaper;

import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ImageLoader;

public class ZooWallpaperService extends WallpaperService {
  public Drawable backgroundImage;
  public int width;
  public int height;
  public boolean useBackgroundImage; 
  public int averageSpeed;
  
  @Override
  public Engine onCreateEngine() {
    ImageLoader.setContext(getBaseContext());
    GameDatabase.getInstance(this.getBaseContext());
    // This is the starting size from the default display; the engine replaces width and height in
    // onSurfaceChanged.
    width = ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth();
    height = ((WindowManager) getSystemService("window")).getDefaultDisplay().getHeight();
    AnalyticsLogger.getInstance().setContext(getBaseContext());
    DeviceId.setContext(getBaseContext());
    AnalyticsLogger.getInstance().logWallpaperSet();
    return new ZooWallpaperEngine(this);
  }
}
