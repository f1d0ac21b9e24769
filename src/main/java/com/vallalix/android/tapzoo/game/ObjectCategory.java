package com.vallalix.android.tapzoo.game;

/**
 * How a grid object shares room: the player-placed categories (cage, structure, sidewalk) must lie
 * on placeable cells and never overlap one another; walkers and trash need walkable cells and may
 * stand on sidewalks. A player-placed object may be put over walkers, which then step away.
 */
public enum ObjectCategory {
  CAGE, STRUCTURE, SIDEWALK, AVATAR, TRASH;

  /**
   * Not symmetric: a cage or structure accepts an avatar, but an avatar never accepts a cage or
   * structure. Two trash items or two sidewalks never accept each other.
   */
  public boolean isCompatibleWith(ObjectCategory other) {
    switch (this) {
    case AVATAR:
      return other == SIDEWALK || other == AVATAR || other == TRASH;
    case TRASH:
      return other == SIDEWALK || other == AVATAR;
    case SIDEWALK:
      return other == AVATAR || other == TRASH;
    default:
      return other == AVATAR;
    }
  }

  public boolean blocksPlacement() {
    return this == CAGE || this == STRUCTURE || this == SIDEWALK;
  }

  public boolean requiresWalkable() {
    return this == AVATAR || this == TRASH;
  }

  /** Whether objects of this category can be picked up and moved. */
  public boolean isEnabled() {
    return blocksPlacement();
  }
}
