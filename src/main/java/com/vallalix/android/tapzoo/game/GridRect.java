package com.vallalix.android.tapzoo.game;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.types.CGRect;

/**
 * A rectangle of grid cells; a cell is inside when origin <= cell < origin + size.
 */
public class GridRect extends CGRect {
  public GridRect(GridPoint origin, GridSize size) {
    super(origin, size);
  }

  public GridRect(GridPoint origin, int width, int height) {
    this(origin, new GridSize(width, height));
  }

  public GridRect(int x, int y, int width, int height) {
    this(new GridPoint(x, y), width, height);
  }

  public GridPoint getOrigin() {
    return new GridPoint(origin.x, origin.y);
  }

  /** Whether the other rect lies wholly inside this one. */
  public boolean contains(GridRect r) {
    // The max edges are exclusive, so equal rects contain each other: (0,0,2,2) contains itself.
    return r.origin.x >= origin.x && r.origin.y >= origin.y && maxX(r) <= maxX(this) && maxY(r) <= maxY(this);
  }

  /** Whether the rects share a cell; rects that only touch do not. */
  public boolean overlaps(GridRect r) {
    // The comparisons are strict: (0,0,2,2) and (2,0,2,2) meet at x=2 but do not overlap.
    return r.origin.x < maxX(this) && origin.x < maxX(r) && r.origin.y < maxY(this) && origin.y < maxY(r);
  }

  public List<GridPoint> getCells() {
    List<GridPoint> cells = new ArrayList<GridPoint>();
    // x is the outer loop: a 2x3 rect at (0,0) gives (0,0), (0,1), (0,2), (1,0) and so on, six
    // cells in all.
    for (float x = origin.x; x < maxX(this); x++) {
      for (float y = origin.y; y < maxY(this); y++) {
        cells.add(new GridPoint(x, y));
      }
    }
    return cells;
  }

  @Override
  public boolean equals(Object o) {
    // A plain CGRect with the same values is never equal to a GridRect.
    if (!(o instanceof GridRect)) return false;
    GridRect r = (GridRect) o;
    return origin.x == r.origin.x && origin.y == r.origin.y && size.width == r.size.width && size.height == r.size.height;
  }

  @Override
  public int hashCode() {
    return getOrigin().hashCode() + 31 * (int) size.width + (int) size.height;
  }
}
