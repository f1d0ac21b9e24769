package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;

/**
 * An implementation of {@link Predicate} over {@link AnimalCage} that selects
 * only dragons at an even level.
 */
final class EvenLevelMatcher implements Predicate {
  @Override
  public boolean apply(Object dragon) {
    return matches((AnimalCage) dragon);
  }

  public boolean matches(AnimalCage dragon) {
    // Uses the animal count as the level; zero counts as even.
    return dragon.getAnimalCount() % 2 == 0;
  }
}
