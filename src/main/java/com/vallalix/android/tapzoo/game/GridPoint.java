/*
 * Cell coordinates on an isometric grid with 62 by 34 cells, with conversions to and from screen
 * points.
 */
package com.vallalix.android.tapzoo.game;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GridPoint extends CGPoint {
  /**
   * The half sizes are computed once at class initialisation, so changing cellWidth or cellHeight
   * later leaves them stale.
   */
  public static float cellWidth  = 62,
                      cellHeight = 34,
                      halfCellWidth = cellWidth/2,
                      halfCellHeight = cellHeight/2;

  public GridPoint(float x, float y) {
    set(x,y);
  }
  public GridPoint(int x, int y) {
    this((float)x,(float)y);
  }
  public static GridPoint fromSize(CGSize size) {
    return new GridPoint(size.width, size.height);
  }
  /**
   * Inverts toScreenPoint. For example, screen (31, 51) gives floor(1.5 + 0.5) = 2 and floor(1.5 -
   * 0.5) = 1, which is cell (2, 1).
   */
  public static GridPoint fromScreenPoint(CGPoint position) {
    return new GridPoint((float)Math.floor(position.y/cellHeight + position.x/cellWidth),
                         (float)Math.floor(position.y/cellHeight - position.x/cellWidth));
  }
  public boolean isInside(GridRect rect) {
    return rect.contains(x, y);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof GridPoint) {
      GridPoint other = (GridPoint)o;
      return x == other.x && y == other.y;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Coordinates are truncated to int, so points that are equal under equals share a hash.
    return (int)x * 1000 * 31 + (int)y * 1000;
  }
  public int distanceTo(GridPoint other) {
    float dx = x - other.x;
    float dy = y - other.y;
    // The result is truncated, so the distance from (0,0) to (1,1) is 1, and from (0,0) to (3,4)
    // it is 5.
    return (int)Math.sqrt(dx*dx+dy*dy);
  }
  public CGPoint toScreenPoint() {
    return CGPoint.ccp((x-y) * halfCellWidth,
                       (x+y) * halfCellHeight);
  }
  public GridPointF toScreenPosition() {
    return new GridPointF(toScreenPoint());
  }
}
