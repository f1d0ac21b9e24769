/*
 * Orders animal types for the training list by a chain of tests, where each test is consulted only
 * when all earlier ones tie. The order is: types whose cage is in level range first, then types
 * not below the unlock level, then types whose next level the player can afford. After that, types
 * with a higher resource ordinal come first, and the final tie-break is ascending getValue().
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;

import java.util.Comparator;

public class TrainingComparator implements Comparator {
  private final PlayerData inventory;
  private GameGrid dragonState;

  public TrainingComparator(PlayerData inv, GameGrid gameGrid) {
    inventory = inv;
    dragonState = gameGrid;
  }

  public int compareTraining(AnimalType t1, AnimalType t2) {
    // if one dragon is complete and the other isn't
    if (isComplete(t1) && !isComplete(t2)) {
      return -1;
    } else if (!isComplete(t1) && isComplete(t2)) {
      return 1;
    } else if (!t1.isBelowUnlockLevel(inventory)
      && t2.isBelowUnlockLevel(inventory)) {
      // if one dragon is locked and the other isn't
      return -1;
    } else if (t1.isBelowUnlockLevel(inventory)
      && !t2.isBelowUnlockLevel(inventory)) {
      return 1;
    } else if (isNextLevelAffordable(t1) && !isNextLevelAffordable(t2)) {
      return -1;
    } if (!isNextLevelAffordable(t1) && isNextLevelAffordable(t2)) {
      return 1;
    } else if (t1.getResource().ordinal() != t2.getResource().ordinal()) {
      // Example: resource ordinals 1 and 3 give 3 - 1 = 2, so t1 with ordinal 1 sorts after t2.
      return t2.getResource().ordinal() - t1.getResource().ordinal();
      // show cheapest to advance animal first
    } else {
      // Example: values 50 and 80 give -30, so the cheaper type comes first.
      return (int) (t1.getValue() - t2.getValue());
    }
  }

  public int compare(Object o1, Object o2) {
    return compareTraining((AnimalType) o1, (AnimalType) o2);
  }

  public boolean isComplete(AnimalType animal) {
    AnimalCage trainingCage = dragonState.findBuilding(animal);
    // A type with no cage never counts as complete.
    return trainingCage == null ? false : trainingCage.isInLevelRange();
  }

  public boolean isNextLevelAffordable(AnimalType animal) {
    AnimalCage trainingCage = dragonState.findBuilding(animal);
    // A type with no cage counts as affordable. Otherwise the stage after the current count is
    // priced, e.g. a cage with 3 animals checks stage 4 against the player's points.
    return trainingCage == null
      || animal.getAdultStageAt(trainingCage.getAnimalCount() + 1).getAmount() <= inventory.getPoints();
  }
}
