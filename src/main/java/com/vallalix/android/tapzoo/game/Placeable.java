package com.vallalix.android.tapzoo.game;

/**
 * Something that takes room on the grid; the grid's fit check asks it these questions. The
 * defaults follow the category.
 */
public interface Placeable {
  ObjectCategory getCategory();

  /**
   * Each default asks the category; an implementation may override one to differ from its
   * category.
   */
  default boolean isCompatibleWith(Placeable other) {
    return getCategory().isCompatibleWith(other.getCategory());
  }

  default boolean blocksPlacement() {
    return getCategory().blocksPlacement();
  }

  default boolean requiresWalkable() {
    return getCategory().requiresWalkable();
  }
}
