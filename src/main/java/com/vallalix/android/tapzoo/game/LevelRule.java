/*
 * Allows only dragons whose level compares to a fixed level in the way given by a LevelComparison.
 * Placement checks the BattleDragon's level. Filtering checks a cage's animal count through
 * LevelMatcher, which calls back into matchesLevel.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.List;

/**
 * A rule where only dragons whose level compares to the given level in the
 * given way are allowed for selection
 */
class LevelRule implements DragonFilterRule {
  private final Predicate<AnimalCage> levelFilter = new LevelMatcher(this);
  int level;
  private LevelComparison comparison;

  public LevelRule(int level, String comparison) {
    this.level = level;
    // valueOf throws IllegalArgumentException when the string names no constant, so the comparison
    // text must match a constant name exactly, case included.
    this.comparison = LevelComparison.valueOf(comparison);
  }

  boolean matchesLevel(int startCount) {
    return comparison.matches(startCount, level);
  }

  @Override
  public boolean allowsBattle(AnimalType encounter) {
    // Scans every level from the type's start count up to its adult level, inclusive, and accepts
    // the encounter as soon as one matches. If the start count exceeds the adult level, the loop
    // never runs and the battle is refused.
    for (int i = encounter.getStartCount(); i <= encounter.getAdultLevel();
        i++) {
      if (matchesLevel(i)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean canPlace(BattleDragon dragon, List<BattleDragon> dragons, int position) {
    return matchesLevel(dragon.getLevel());
  }

  @Override
  public String placementError(BattleDragon dragon, List<BattleDragon> dragons, int position) {
    if (matchesLevel(dragon.getLevel())) {
      return null;
    }
    else {
      return "Level must be " + comparison + " " + level;
    }
  }

  @Override
  public Collection<AnimalCage> filterDragons(Collection<AnimalCage> dragons) {
    return Collections2.filter(dragons, levelFilter);
  }

  @Override
  public String getDescription() {
    return "Dragons " + comparison + " level " + level;
  }
}
