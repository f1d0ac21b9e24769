/*
 * List adapter behind the training dialog. The constructor keeps only the types that
 * TrainableFilter accepts and passes TrainingComparator to ItemListAdapter2 for ordering. The base
 * class's shop hooks are overridden with training meanings: the price is the next stage cost, the
 * owned and max counts are the type's total count and its adult level, and the status line
 * explains why a type can't be trained. Taps on unavailable rows are routed by comparing that
 * status line with two fixed texts: one opens an animal purchase dialog, the other opens the
 * animal's context menu with a TrainCompleteAction that rebuilds the list.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;

import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.AnimalContextMenu;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.List;

public class TrainingAdapter extends ItemListAdapter2 {
  private GameGrid dragonState;
  /**
   * These exact strings are also matched in onUnavailableItemClick, so editing the wording changes
   * which action a tap runs.
   */
  private String noBabyText = "Need a baby to train.  Tap to go to dragons menu";
  private String finishHatchText = "Tap to finish hatching now";
  /**
   * Owning dialog; TrainCompleteAction calls its refreshList.
   */
  TrainingDialog listener;

  public TrainingAdapter(List<AnimalType> items,
      LayoutInflater layoutInflater, PlayerData inventory,
      GameGrid dragonState, AchievementManager achievements, TrainingDialog listener) {
    super(CollectionUtil.filter(items,
        new TrainableFilter(inventory, dragonState, achievements)),
        layoutInflater, inventory, dragonState,
        new TrainingComparator(inventory, dragonState));
    this.dragonState = dragonState;
    this.listener = listener;
  }

  private boolean isTraining(AnimalType animal) {
    // A type counts as training when any of the player's breeding slots is occupied by it.
    return player.getBreedingSlots().countOccupiedBy(animal) > 0;
  }

  @Override
  public void onUnavailableItemClick(final ZooActivity activity, final AbstractAnimal animal, Runnable onDone) {
    // A single instance serves as both callbacks given to the context menu.
    TrainCompleteAction trainComplete = new TrainCompleteAction(this, onDone, activity);

    // A status line matching neither text falls through and does nothing.
    if (noBabyText.equals(getStatusLine(animal))) {
      new AnimalPurchaseDialog(activity, onDone, (AnimalType) animal, null).show();
    } else if (finishHatchText.equals(getStatusLine(animal))) {
      AnimalCage c = dragonState.findBuilding((AnimalType) animal);
      AnimalContextMenu.showAnimal(activity, c,
          trainComplete, trainComplete);
    }
  }

  @Override
  protected boolean isHighlighted(AbstractAnimal animal) {
    return isUnlocked((AnimalType) animal);
  }

  @Override
  protected boolean grantsExperience(AbstractAnimal animal) {
    return canTrain((AnimalType) animal);
  }

  @Override
  protected Price getPrice(AbstractAnimal animal) {
    return getCost((AnimalType) animal);
  }

  @Override
  protected String getMaxOwnedText(AbstractAnimal animal) {
    return getLockedText((AnimalType) animal);
  }

  @Override
  protected int getOwnedCount(AbstractAnimal animal) {
    // The base class's owned count is filled with the type's total count, and getMaxCount is
    // filled with its adult level.
    return getTrainCost((AnimalType) animal);
  }

  @Override
  protected int getMaxCount(AbstractAnimal animal) {
    return getMaxLevel((AnimalType) animal);
  }

  @Override
  protected String getExperienceText(AbstractAnimal animal) {
    return getTrainTimeText((AnimalType) animal);
  }

  /**
   * The cast selects the AnimalType overload below, so this method does not call itself.
   */
  @Override
  protected String getStatusText(AbstractAnimal animal) {
    return getStatusText((AnimalType) animal);
  }


  protected boolean isUnlocked(AnimalType type) {
    return ArrowController.getInstance().getTargetFilter().shouldTargetAnimalForBreeding2(type);
  }

  /**
   * True only when no breeding slot holds the type and a cage exists whose canUpgrade accepts the
   * player.
   */
  protected boolean canTrain(AnimalType type) {
    boolean canTrain = false;
    if (!isTraining(type)) {
      AnimalCage trainingCage = dragonState.findBuilding(type);
      if (trainingCage != null && trainingCage.canUpgrade(player)) {
        canTrain = true;
      }
    }
    return canTrain;
  }

  protected Price getCost(AnimalType type) {
    return type.getNextStageFor(dragonState);
  }

  protected int getTrainCost(AnimalType type) {
    return type.getTotalCount(dragonState, player);
  }

  protected int getMaxLevel(AnimalType type) {
    return type.getAdultLevel();
  }

  protected String getTrainTimeText(AnimalType type) {
    return "Train in " + TimeFormatter.formatMinutes(type.getMaturationMinutes());
  }

  protected String getStatusText(AnimalType type) {
    // Stays empty when no case applies, for example when a cage exists, is not harvested and the
    // next level is affordable.
    String status = "";
    if (isTraining(type)) {
      status = "Already training for next level";
    } else {
      AnimalCage trainingCageForType = dragonState.findBuilding(type);
      if (trainingCageForType == null) {
        status = noBabyText;
      } else if (trainingCageForType.isHarvested()) {
        status = finishHatchText;
      } else {
        if (trainingCageForType != null) {
          // Example: a cage holding 2 animals checks the stage price for level 3, and if that
          // amount exceeds getPoints() the message names that price and level 3.
          int nextLevel = trainingCageForType.getAnimalCount() + 1;
          if (type.getAdultStageAt(nextLevel).getAmount()
              > player.getPoints()) {
            // Returns directly instead of assigning status, and this is the only branch that
            // builds its text from the type.
            return "You need "
                + type.getAdultStageAt(nextLevel).toString()
                + " to train " + type.getShortName()
                + " to level " + nextLevel + ".  Beat more trolls!";
          }
        }
      }
    }
    return status;
  }

  protected String getLockedText(AnimalType type) {
    // The training wording matches getStatusText; any other case is reported as max level.
    return isTraining(type) ? "Already training for next level" :
      "Max level - Cannot train any more";
  }
}
