package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;

/**
 * An implementation of {@link Predicate} over {@link AnimalCage} that selects
 * only dragons matching constraints specified by a given LevelRule.
 */
class LevelMatcher implements Predicate {
  final LevelRule owner;
  
  LevelMatcher(LevelRule owner) {
    this.owner = owner;
  }
  
  @Override
  public boolean apply(Object dragon) {
    return matches((AnimalCage) dragon);
  }
  
  public boolean matches(AnimalCage dragon) {
    // Cages are judged by animal count, while BattleDragon placement is judged by getLevel.
    return owner.matchesLevel(dragon.getAnimalCount());
  }
}
