package com.vallalix.android.tapzoo.wallpaper;

import android.graphics.drawable.Drawable;

/**
 * One dragon flying across the wallpaper.
 */

class DragonSprite {
  public String imagePath; // File path for the drawable
  public boolean fromImageList;

  public float velocityX;
  public float velocityY;

  public float posX;
  public float posY;

  public Drawable image;
  /**
   * Supplies the screen size and average speed used when the sprite is placed.
   */
  final ZooWallpaperService wallpaperService;

  DragonSprite(ZooWallpaperService zooWpService) {
    wallpaperService = zooWpService;
    // Left null until placeDragon assigns an image; drawing before that would fail.
    image = null; // holds a reference to this drawable.
    fromImageList = false; // came from the image list or
                          // from our default drawable
  }
}
