/*
 * A Guava predicate that keeps grid objects whose type equals the given type. apply casts its
 * argument, and the stored grid is never read.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;

class GridObjectFilter implements Predicate {
  
  final GameGrid grid;
  final GameObjectType objectType;

  GridObjectFilter(GameGrid grid, GameObjectType objectType) {
    this.grid = grid;
    this.objectType = objectType;
  }
  
  @Override public boolean apply(Object other) {
    return matchesType((GridObject)other);
  }
  
  public boolean matchesType(GridObject obj) {
    return obj.getType().equals(objectType);
  }
}
