/*
 * Restricts selection to odd-level dragons. Placement reads BattleDragon.getLevel, while filtering
 * uses OddLevelMatcher on a cage's animal count. allowsBattle accepts every encounter.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.List;

/**
 * A rule where only dragons with an odd level are allowed for selection
 */
class OddLevelRule implements DragonFilterRule {
  private static final Predicate<AnimalCage> oddFilter = new OddLevelMatcher();

  @Override
  public boolean allowsBattle(AnimalType encounter) {
    return true;
  }

  @Override
  public boolean canPlace(BattleDragon dragon, List<BattleDragon> dragons, int position) {
    // Level 3 leaves remainder 1 and is allowed. A negative odd level leaves -1 in Java, which the
    // != 0 test still accepts.
    return dragon.getLevel() % 2 != 0;
  }

  @Override
  public String placementError(BattleDragon dragon, List<BattleDragon> dragons, int position) {
    if (dragon.getLevel() % 2 != 0) {
      return null;
    }
    else {
      return "Level must be odd";
    }
  }

  @Override
  public Collection<AnimalCage> filterDragons(Collection<AnimalCage> dragons) {
    return Collections2.filter(dragons, oddFilter);
  }

  @Override
  public String getDescription() {
    return "Only odd-level dragons";
  }
}
