/*
 * Decides for each animal type whether it belongs in the training list. It combines the player's
 * level, the type's cage on the game grid and the achievement unlock state, and checks the
 * exclusions before the inclusion rules.
 */
package com.vallalix.android.tapzoo.dialog;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.CrossbreedingTable;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;

// Accepts the animals that can be shown in the training list.
class TrainableFilter implements Predicate {
  private final PlayerData inventory;
  private final GameGrid dragonState;
  private final AchievementManager gameData;

  public TrainableFilter(PlayerData inv, GameGrid gameGrid, AchievementManager achievementManager) {
    inventory = inv;
    dragonState = gameGrid;
    gameData = achievementManager;
  }

  public boolean isTrainable(AnimalType type) {
    boolean crossbreedable = CrossbreedingTable.getInstance().hasProgeny(type);
    // Example: a required level of 7 passes at player level 5 (7 <= 7) but fails at level 4 (7 <=
    // 6 is false).
    boolean inPurchaseList = type.getRequiredLevel2() <= inventory.getLevel() + 2;
    AnimalCage trainingCageForType = dragonState.findBuilding(type);

    // ignore animals already trained to the adult level
    if (trainingCageForType != null
            && trainingCageForType.getAnimalCount() >= type.getAdultLevel()) {
      return false;
    }
    // skip shop animals whose requirements are not met
    if (type.isVisibleInShop() && !gameData.isUnlocked(type)) {
      return false;
    }

    // Unavailable types appear only when a cage for them already holds at least one animal.
    if (!type.isAvailable()) {
      return (trainingCageForType != null && trainingCageForType.getAnimalCount() >= 1);
    } else if (inPurchaseList) {
      // For available types within the level window, crossbreedable ones need a cage with an
      // animal in it, and the others appear only if isLimited().
      if (crossbreedable) {
        return (trainingCageForType != null && trainingCageForType.getAnimalCount() >= 1);
      } else {
        return type.isLimited();
      }
    }
    // Reached only by available types whose required level is more than two above the player's
    // level.
    return false;
  }

  /**
   * Raw Predicate, so an object that is not an AnimalType throws ClassCastException.
   */
  public boolean apply(Object obj) {
    return isTrainable((AnimalType) obj);
  }
}
