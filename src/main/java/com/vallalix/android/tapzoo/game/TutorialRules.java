/*
 * Supplies the default tutorial hooks around a battle. Every wrap method returns its continuation
 * unchanged, the checks allow everything, and the element choice is passed through. Subclasses
 * override single hooks and build step chains with the static helpers, which wrap dialog-state
 * changes as Runnables. Only playIntro does real work here: it reads elements from the data source
 * and consults the block rule.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.BattleDialog2;
import com.vallalix.android.tapzoo.scene.BattleScene;
import com.vallalix.android.tapzoo.scene.MessageDialog;

import java.util.Collection;
import java.util.List;

/**
 * The base implementation consisting of no-ops ideal for extension.
 */
public class TutorialRules {

  private BlockRule rules;
  private BattleDragon2 dataSource;
  
  protected TutorialRules(BlockRule rules, BattleDragon2 dataSource) {
    this.rules = rules;
    this.dataSource = dataSource;
  }
  
  static Runnable showWithFlag(BattleDialog2 target, Runnable next, boolean flag) {
    return new ShowFlagTask(target, flag, next);
  }
  
  static Runnable showWithHints(BattleDialog2 target, Runnable next, String... hints) {
    return new ShowHintsTask(target, hints, next);
  }
  
  static Runnable runAll(Runnable...tasks) {
    return new RunAllTask(tasks);
  }
  
  static ElementType getElement(String name) {
    return ElementTypeRegistry.getInstance().findElement(name, false);
  }
  
  /**
   * An element counts as unlocked exactly when the block rule does not block it.
   */
  private boolean isUnlocked(ElementType element) {
    return !rules.isBlocked(element);
  }
  
  public boolean allowsBattle(AnimalType encounter) {
    return true;
  }
  
  public Runnable wrapStep(BattleScene target, int round, Runnable next) {
    return next;
  }
  
  public Runnable wrapIntro(BattleScene target, Runnable next) {
    return next;
  }

  public void playIntro(BattleDialog2 target) {
    // Chains the intro dialogs of unlocked elements that have intro text.
    Collection<ElementType> elements =
        dataSource.getElement().getElements();
    Runnable last = null;
    // Each launcher takes the previous one as its continuation, so the last eligible element's
    // dialog comes first and the first element's comes last.
    for (ElementType element : elements) {
      if (element.getIntroText() != null && isUnlocked(element)) {
        last = MessageDialog.createLauncher(target, element.getIntroText(),
            element.getIntroImage(), last);
      }
    }
    // When no element qualifies, nothing is shown.
    if(last != null) 
      last.run();
  }
  
  public void onTurnStart(BattleDialog2 target, int round) {
    // No-op
  }
  
  public boolean canStart(AnimalType[] selection, int limit) {
    return true;
  }
  
  public ElementType chooseElement(int round, ElementType current) {
    return current;
  }
  
  public Runnable wrapHint(BattleScene target, int round, Runnable next) {
    return next;
  }
  
  public Runnable wrapReward(BattleScene target, Runnable next) {
    return next;
  }
  
  public boolean isRoundAllowed(int round, int limit) {
    return true;
  }
  
  public boolean shouldApply(int round, boolean current) {
    // Passes the current value through; MixynTutorial forces false instead.
    return current;
  }
  
  public boolean canSkip() {
    return true;
  }
  
  /**
   * The default limit is three selected dragons; MixynTutorial lowers it to one.
   */
  public int getSelectionLimit() {
    return 3;
  }
  
  public List<BattleDragon> arrangeDragons(List<BattleDragon> source) {
    return source;
  }
}
