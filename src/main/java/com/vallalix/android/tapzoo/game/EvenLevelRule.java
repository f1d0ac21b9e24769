/*
 * Restricts selection to even-level dragons. Placement reads BattleDragon.getLevel, while
 * filtering goes through EvenLevelMatcher, which tests a cage's animal count instead. allowsBattle
 * accepts every encounter.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.List;

/**
 * A rule where only dragons with an even level are allowed for selection
 */
class EvenLevelRule implements DragonFilterRule {
  /**
   * Holds no state, so one shared predicate serves every instance.
   */
  private static final Predicate<AnimalCage> evenFilter = new EvenLevelMatcher();

  @Override
  public boolean allowsBattle(AnimalType encounter) {
    return true;
  }

  @Override
  public boolean canPlace(BattleDragon dragon, List<BattleDragon> dragons, int position) {
    // Level 4 leaves remainder 0 and is allowed; level 3 leaves 1 and is refused.
    return dragon.getLevel() % 2 == 0;
  }

  @Override
  public String placementError(BattleDragon dragon, List<BattleDragon> dragons, int position) {
    if (dragon.getLevel() % 2 == 0) {
      return null;
    }
    else {
      return "Level must be even";
    }
  }

  @Override
  public Collection<AnimalCage> filterDragons(Collection<AnimalCage> dragons) {
    return Collections2.filter(dragons, evenFilter);
  }

  @Override
  public String getDescription() {
    return "Only even-level dragons";
  }
}
