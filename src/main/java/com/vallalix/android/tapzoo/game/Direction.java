package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.RandomUtils;

/**
 * Grid headings in clockwise screen order: north is up-right (+x), east down-right (-y), south
 * down-left (-x), west up-left (+y).
 */
public enum Direction {
  /**
   * The order is load-bearing: opposite and the turns do ordinal arithmetic on it.
   */
  north(1, 0), east(0, -1), south(-1, 0), west(0, 1);

  private final int dx, dy;

  Direction(int dx, int dy) {
    this.dx = dx;
    this.dy = dy;
  }

  public static Direction pick() {
    return values()[RandomUtils.nextInt(4)];
  }

  public GridPoint offset(GridPoint p, int radius) {
    return new GridPoint(p.x + radius * dx, p.y + radius * dy);
  }

  public GridPoint stepFrom(GridPoint p) {
    return offset(p, 1);
  }

  public Direction opposite() {
    // Two steps round reverses the heading: north (0) gives south (2), west (3) gives east (1).
    return values()[(ordinal() + 2) % 4];
  }

  public Direction turnLeft() {
    // +3 is -1 mod 4 without a negative remainder, so north turns left to west.
    return values()[(ordinal() + 3) % 4];
  }

  public Direction turnRight() {
    return values()[(ordinal() + 1) % 4];
  }
}
