/*
 * Keeps width and height as whole numbers in CGSize's float fields, so the int getters read them
 * back unchanged.
 */
package com.vallalix.android.tapzoo.game;

import org.cocos2d.types.CGSize;

/**
 * A footprint in whole grid cells.
 */
public class GridSize extends CGSize {
  public GridSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getGridWidth() {
    return (int) width;
  }

  public int getGridHeight() {
    return (int) height;
  }
}
