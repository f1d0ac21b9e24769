package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Implementation of ArrowTargetFilter backed by the ArrowController's current
 * target.
 */
class ArrowTargetFilterImpl implements ArrowTargetFilter {
  /**
   * Reference to arrows controller instance.
   */
  final ArrowController controller;

  /**
   * Constructor.
   * 
   * @param controller
   *          Reference to controller instance
   */
  ArrowTargetFilterImpl(ArrowController controller) {
    this.controller = controller;
  }

  /**
   * Determines whether the completion of a particular achievement should be
   * indicated.
   * 
   * @param achievementDef
   *          The achievement that is a candidate for completion
   * @return Whether an animation should be show pointing at the complete button
   *         next to the achievement
   */
  public boolean shouldTargetAchievementForComplete2(
        AchievementDefinition achievementDef) {
    // The achievement id must appear among the descriptor's names, as in "TapToComplete:<id>".
    boolean result = controller.targetType == ArrowTargetType.TAP_TO_COMPLETE
          && controller.targetNames.contains(achievementDef.getId());
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetAchievementForComplete() : " + result);
    return result;
  }

  /**
   * Determines whether the breeding of animals is currently target.
   * 
   * @param item
   *          The animal type whose breeding products can be target
   * @return Whether to highlight the breeding product of the animal
   */
  public boolean shouldTargetAnimalForBreeding2(AnimalType item) {
    boolean result = controller.targetType == ArrowTargetType.BREED_ANIMAL
          && controller.targetNames.contains(item.getName());
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetAnimalForBreeding() : " + result);
    return result;
  }

  /**
   * Determines whether a particular animal item present in the store should be
   * indicated to the user regardless of whether it is purchaseable.
   * 
   * @param item
   *          The animal type to check
   * @return Whether the animal item should be indicated in some way
   */
  public boolean shouldTargetAnimalForPurchase2(AnimalType item) {
    boolean result = controller.targetType == ArrowTargetType.BUY_ANIMAL
          && controller.targetNames.contains(item.getName());
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetAnimalForPurchase() : " + result);
    return result;
  }

  /**
   * Determines whether a particular animal should be indicated for battle
   * selection.
   * 
   * @param item
   *          The animal type to check
   * @return Whether the animal item should be indicated in some way
   */
  public boolean shouldTargetAnimalForBattleSelect2(AnimalType item) {
    boolean result = controller.targetType == ArrowTargetType.SELECT_BATTLE_ANIMAL
          && controller.targetNames.contains(item.getName());
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetAnimalForBattleSelect() : " + result);
    return result;
  }

  /**
   * Determines whether the given animal type should be indicated during the
   * hatch process.
   * 
   * @param item
   *          The animal item's type to check
   * @return Whether the animal item should be indicated in some way
   */
  public boolean shouldTargetAnimalWhileHatching2(AnimalType item) {
    // This uses the buy target, not the breed target, so the animal being bought is highlighted
    // while it hatches.
    boolean result = controller.targetType == ArrowTargetType.BUY_ANIMAL
          && controller.targetNames.contains(item.getName());
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetAnimalWhileHatching() : " + result);
    return result;
  }

  /**
   * Determines whether the given animal type should be indicated while its
   * grow is ready.
   * 
   * @param item
   *          The animal item's type to check
   * @return Whether the animal item should be indicated in some way
   */
  public boolean shouldTargetAnimalWhileGrowReady2(AnimalType item) {
    // The breed target also highlights the animal once it is ready to grow.
    boolean result = controller.targetType == ArrowTargetType.BREED_ANIMAL
          && controller.targetNames.contains(item.getName());
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetAnimalWhileGrowReady() : " + result);
    return result;
  }

  /**
   * Determines whether a particular button in a main menu UI should be
   * highlighted.
   */
  public boolean shouldTargetMenuButton2() {
    boolean result;
    if (controller.targetType == ArrowTargetType.BUY_ANIMAL) {
      // Target the menu if any target animal is not owned yet
      result = false;
      // An empty target-animal list leaves this false. This needs the game state to be set.
      for (AnimalType targetAnimal : controller.targetAnimals) {
        if (!controller.gameState.containsItem(targetAnimal)) {
          result = true;
          break;
        }
      }
    } else if (controller.targetType == ArrowTargetType.BREED_ANIMAL) {
      // Target the menu if any target animal has no growable breeder
      result = false;
      for (AnimalType targetAnimal : controller.targetAnimals) {
        AnimalCage breeder = controller.gameState.findBuilding(targetAnimal);
        // A missing breeder counts the same as one that cannot grow.
        if (breeder == null || !breeder.isGrowable()) {
          result = true;
          break;
        }
      }
    } else if (controller.targetType == ArrowTargetType.BATTLEBOOK) {
      // The battlebook target always highlights the menu, whatever the game state.
      result = true;
    } else {
      result = false;
    }
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetMenuButton() : " + result);
    return result;
  }

  /**
   * Determines whether to highlight the animal shop menu icon.
   */
  public boolean shouldTargetBuyAnimalsMenu2() {
    // This is true only when the buy target exists and some target animal is still unowned.
    boolean result = controller.targetType == ArrowTargetType.BUY_ANIMAL
          && shouldTargetMenuButton2();
    TapZooLog
          .logInfo("ArrowController",
                   "shouldTargetBuyAnimalsMenu() : " + result);
    return result;
  }

  /**
   * Determines whether to highlight the breeding menu icon.
   */
  public boolean shouldTargetBreedingMenu2() {
    boolean result = controller.targetType == ArrowTargetType.BREED_ANIMAL
          && shouldTargetMenuButton2();
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetBreedingMenu() : " + result);
    return result;
  }

  /**
   * Determines whether to highlight the battlebook menu icon.
   */
  public boolean shouldTargetBattlebookMenu2() {
    boolean result = controller.targetType == ArrowTargetType.BATTLEBOOK
          && shouldTargetMenuButton2();
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetBattlebookMenu() : " + result);
    return result;
  }

  /**
   * Determines whether the battle pane is being targeted.
   */
  public boolean shouldTargetBattleIndicator2() {
    boolean result = controller.targetType == ArrowTargetType.SELECT_BATTLE_ANIMAL;
    TapZooLog
          .logInfo("ArrowController",
                   "shouldTargetBattleIndicator() : " + result);
    return result;
  }

  /**
   * Determines whether the achievements button may be highlighted, which is
   * the case when no target or a tap-to-complete target is set.
   */
  @Override
  public boolean canTargetAchievementsButton2() {
    // Null covers both "no target set" and an unknown label.
    boolean result = controller.targetType == null
          || controller.targetType == ArrowTargetType.TAP_TO_COMPLETE;
    TapZooLog.logInfo("ArrowController",
                      "canTargetAchievementsButton() : " + result);
    return result;
  }

  /**
   * Determines whether the achievements button should be highlighted, which is
   * the case when a tap-to-complete target is set.
   */
  @Override
  public boolean shouldTargetAchievementsButton2() {
    boolean result = controller.targetType == ArrowTargetType.TAP_TO_COMPLETE;
    TapZooLog.logInfo("ArrowController",
                      "shouldTargetAchievementsButton() : " + result);
    return result;
  }

  @Override
  public boolean isActive() {
    return controller.targetType != null;
  }
}
