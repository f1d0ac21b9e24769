package com.vallalix.android.tapzoo.game;

/**
 * A front gate: an entry decoration, which walkers pass through.
 */
public class GateObject extends Decoration {
  /**
   * Adds nothing to Decoration.
   */
  public GateObject(Building type, GridPoint position) {
    super(type, position);
  }
}
