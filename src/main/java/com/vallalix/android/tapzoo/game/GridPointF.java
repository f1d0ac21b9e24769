package com.vallalix.android.tapzoo.game;

import org.cocos2d.types.CGPoint;

/**
 * A screen-space point, such as a touch, that can be turned into the grid cell under it.
 */
public class GridPointF extends CGPoint {
  /**
   * Copies the coordinates, so later changes to screenPoint do not move this point.
   */
  public GridPointF(CGPoint screenPoint) {
    set(screenPoint.x, screenPoint.y);
  }

  public GridPoint toGridPoint() {
    return GridPoint.fromScreenPoint(this);
  }
}
