package com.vallalix.android.tapzoo.game;

import java.util.Collection;

/**
 * A PlacementRule with the ability to filter a dragon set down to the
 * dragons that it allows
 */
public interface DragonFilterRule extends PlacementRule {

  /**
   * Returns the dragons this rule allows.
   */
  Collection<AnimalCage> filterDragons(Collection<AnimalCage> dragons);
}
