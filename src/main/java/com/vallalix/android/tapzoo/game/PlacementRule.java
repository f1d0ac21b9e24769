package com.vallalix.android.tapzoo.game;

import java.util.List;

/**
 * A strategy that indicates what dragons can be placed into the battle
 * dragon slots.
 */
public interface PlacementRule {
  /**
   * Returns true if the supplied dragon can be placed into the special dragon
   * slot. A rule may ignore the positional argument if it is not applicable.
   */
  boolean canPlace(BattleDragon dragon, List<BattleDragon> dragons, int position);

  /**
   * Returns a string describing the reason why the supplied dragon cannot be
   * placed.
   *
   * @return a string if the dragon cannot be added, null otherwise.
   */
  String placementError(BattleDragon dragon, List<BattleDragon> dragons, int position);

  /**
   * Returns true if dragons of the given type can satisfy this rule.
   */
  boolean allowsBattle(AnimalType encounter);

  /**
   * Short text shown to explain the rule.
   */
  String getDescription();
}
