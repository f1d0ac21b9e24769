package com.vallalix.android.tapzoo.game;

import java.util.Collection;

/**
 * A strategy for determining if a set of selected dragons are acceptable for
 * battle.
 */
public interface GroupRule extends PlacementRule {
  /**
   * Returns true if the supplied set of dragons can be used for battle.
   */
  boolean isSatisfiedBy(Collection<AnimalCage> dragons);
}
