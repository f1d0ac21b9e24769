package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.dialog.AchievementComparator;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstracts the current arrow target and allows other parts of the codebase to
 * query whether to show arrows and highlighting on different items.
 */
public class ArrowController {
  /** The singleton instance of this class. */
  private static ArrowController instance;

  /**
   * Returns the singleton instance.
   */
  public static ArrowController getInstance() {
    // This is unsynchronized, so it assumes access from a single thread.
    if (instance == null) {
      instance = new ArrowController();
    }
    return instance;
  }

  /**
   * The filter instance handed to observers.
   */
  private final ArrowTargetFilterImpl targetFilter;
  /**
   * List of clients subscribing to target changes.
   */
  private List<ArrowObserver> observers;
  /**
   * Required for looking up achievement states.
   */
  private AchievementManager achievementManager;
  /**
   * Current target descriptor.
   */
  private String targetDescriptor = null;
  /**
   * Current arrow target type, based on targetDescriptor.
   */
  ArrowTargetType targetType = null;
  /**
   * List of target names, based on targetDescriptor.
   */
  Set<String> targetNames = new HashSet<String>();
  /**
   * The animals among the target names. There may be more than one.
   */
  List<AnimalType> targetAnimals = new ArrayList<AnimalType>();
  /**
   * Current game state, to determine which animals are owned.
   */
  GameGrid gameState;

  /**
   * Private constructor.
   */
  private ArrowController() {
    observers = new ArrayList<ArrowObserver>();
    targetFilter = new ArrowTargetFilterImpl(this);
  }

  /**
   * Computes the optimal target when the achievements have changed.
   */
  final void updateTarget() {
    List<Achievement2> active = achievementManager.getActive();

    // Sorting decides priority: the first achievement in comparator order that has an audio name
    // wins.
    Collections.sort(active, new AchievementComparator());
    
    for (Achievement2 achievement : active) {
      // An achievement that can be completed targets its tap-to-complete button, while an
      // in-progress one uses its audio name as the descriptor.
      if (achievement.getDefinition().getAudioName() != null) {
        setTargetDescriptor(
              achievement.canComplete() ? "TapToComplete:"
                    + achievement.getId() : achievement
                    .getDefinition().getAudioName());
        return;
      }
    }

    // No active achievement has an audio set.
    setTargetDescriptor(null);
  }

  public void addObserver(ArrowObserver observer) {
    observers.add(observer);
    // New observers immediately receive the current target, so they never miss a state that was
    // set before they registered.
    observer.onTargetChanged(targetFilter);
  }
  /**
   * Sets the output of this controller to the given target to highlight. The
   * grammar is really simple. A target is made up of a target type, followed by
   * :<target name>, for example: Buy:CatSalesman or Battlebook, etc
   */
  public void setTargetDescriptor(String newTargetDescriptor) {
    TapZooLog.logInfo("ArrowController",
                      "Setting targetDescriptor to " + newTargetDescriptor);
    // Clearing an already-empty target does nothing and notifies nobody.
    if (newTargetDescriptor == null) {
      if (targetDescriptor == null) {
        return;
      }
      targetDescriptor = null;
      targetType = null;
      targetNames = new HashSet<String>();
      targetAnimals = new ArrayList<AnimalType>();
    } else {
      // Optimize for common case
      if (newTargetDescriptor.equals(targetDescriptor)) {
        return;
      }
      // The first segment is the type and every later non-blank segment is a target name. For
      // example, "Buy:A:B" gives type Buy and names {A, B}.
      String[] targetInfo = newTargetDescriptor.split(":");
      targetDescriptor = newTargetDescriptor;
      // An unknown label is reported and leaves targetType null, which every filter query treats
      // as no target.
      targetType = ArrowTargetType.fromLabel(targetInfo[0]);
      targetNames = new HashSet<String>();
      targetAnimals = new ArrayList<AnimalType>();
      for (int i = 1; i < targetInfo.length; i++) {
        if (targetInfo[i].trim().length() > 0) {
          targetNames.add(targetInfo[i]);
          // Names that are not animals still go into targetNames, but only registered animals are
          // added to targetAnimals.
          AnimalType animalType = AnimalTypeRegistry.getInstance()
                .getAnimalType(targetInfo[i], true);
          if (animalType != null) {
            targetAnimals.add(animalType);
          }
        }
      }
    }
    notifyObservers();
  }
  
  /**
   * Should be called when the gameState changes.
   */
  public void setGameState(GameGrid gameState) {
    this.gameState = gameState;
    // Recomputing the target requires an achievement manager to be set first.
    updateTarget();
  }
  
  public void setAchievementManager(AchievementManager manager) {
    // The same manager is never registered twice, which prevents duplicate listeners and extra
    // updates.
    if (achievementManager != manager) {
      achievementManager = manager;
      achievementManager.addListener(new ArrowControllerListener(this));
      updateTarget();
    }
  }

  public ArrowTargetFilter getTargetFilter() {
    return targetFilter;
  }

  public void reset() {
    // Observers are removed before clearing, so nobody is told about the reset.
    observers.clear();
    setTargetDescriptor(null);
  }

  public void notifyObservers() {
    // Notify subscribers of target change
    List<ArrowObserver> snapshot = new ArrayList<ArrowObserver>(
                                                                observers);
    for (ArrowObserver observer : snapshot) {
      TapZooLog.logInfo("ArrowController",
                        "Notifying ArrowObserver " + observer
                        + " of target change to "
                        + targetDescriptor);
      observer.onTargetChanged(targetFilter);
    }
  }
}
