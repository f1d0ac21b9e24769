/*
 * Scripts a one-dragon tutorial battle in which only the encounter named "Mixyn the Destructive"
 * is allowed and the opponent always plays Earth. Each hook builds its dialogs back to front, so
 * every launcher receives the following step as its continuation. Only playIntro and onTurnStart
 * run their chains themselves; the wrap methods return theirs for the caller to run. Selection is
 * capped at one dragon, and shouldApply answers false.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.BattleDialog2;
import com.vallalix.android.tapzoo.scene.BattleScene;
import com.vallalix.android.tapzoo.scene.MessageDialog;
import com.vallalix.android.tapzoo.scene.PositionedDialog;

public final class MixynTutorial extends TutorialRules {
  protected MixynTutorial(BlockRule rules, BattleDragon2 dataSource) {
    super(rules, dataSource);
  }
  
  // PRESENTATION
  
  @Override
  public boolean allowsBattle(AnimalType encounter) {
    return encounter.getName().equals("Mixyn the Destructive");
  }
  
  @Override
  public Runnable wrapStep(BattleScene target, int round, Runnable next) {
    String message = "Mossy Troll is attacking with Earth.\n" +
                     "Good thing we have Mixyn's Fire power!\n\n" +
                     "Let's send him in!";
    Runnable task = PositionedDialog.createLauncher(target, 3,
                                                message, null, next);
    return task;
  }
  
  @Override
  public Runnable wrapIntro(BattleScene target, Runnable next) {
    String message = "There are 3 battle elements. \n\n" +
                   "Pick your Dragons wisely!";
    Runnable v2 = PositionedDialog.createLauncher(target, 3,
        "Tap on Mossy Troll while he's thinking to\nlock in his Element attack!", null, next);
    // The element-ring message is shown first and hands off to the tap hint, which then hands off
    // to next.
    Runnable v1 = MessageDialog.createLauncher(target, message,
        "Tutorial/element_ring.png", v2);
    return v1;
  }
  
  @Override
  public void playIntro(BattleDialog2 target) {
    // The chain is built in reverse. task enables the dialog and passes on to the two positioned
    // messages. Those pass on to the "choose1" hints, and task3 finally makes the dialog
    // unavailable again.
    Runnable task3 = showWithFlag(target, null, false);
    Runnable task2 = showWithHints(target, task3, "choose1");
    Runnable task1 = PositionedDialog.createLauncher(target, 1, 
        "Dragons and Trolls have Elements they\nuse to attack, but be careful! Trolls\n" +
        "are tricky and can play Elements\nbesides their strength!", null, task2);
    Runnable task0 = PositionedDialog.createLauncher(target, 1, 
        "Defend your treasure!\nSelect your dragon to fight\noff the enemy Mossy Troll!", null, task1);
    Runnable task = showWithFlag(target, task0, true);
    task.run();
  }
  
  @Override
  public void onTurnStart(BattleDialog2 target, int round) {
    // Leftover child dialogs are dismissed at the start of every turn; only round 0 goes on to
    // show the fight prompt.
    target.dismissChildDialogs();
    if(round == 0) {
      Runnable task1 = PositionedDialog.createLauncher(target, 9, 
          "Mixyn is ready for battle!\n\nTap FIGHT to begin!", null, null);
      Runnable task = showWithHints(target, task1, "fight");
      // runAll runs task0, which does nothing, and then task, which sets the "fight" hint before
      // launching the prompt.
      Runnable task0 = new NoOpTask(this);
      Runnable wrapper = runAll(task0, task);
      wrapper.run();
    }
  }
  
  @Override
  public ElementType chooseElement(int round, ElementType current) {
    // Ignores both the round and the current element, so the opponent attacks with Earth every
    // round.
    return getElement("Earth");
  }
  
  @Override
  public Runnable wrapHint(BattleScene target, int round, Runnable next) {
    String msg = "Fire is stronger than Earth!\n\n" +
                 "Element and Level Bonus\n" +
                 "for Mixyn!!";
    Runnable task = PositionedDialog.createLauncher(target, 7, msg, 
        "Tutorial/element_ring_mini.png", next);
    return task;
  }
  
  @Override
  public Runnable wrapReward(BattleScene target, Runnable next) {
    String msg = "Congratulations! You've defeated Mossy Troll\n\n" +
        "Time to collect your reward!";
    Runnable task = PositionedDialog.createLauncher(target, 8, 
        msg, null, next);

    return task;
  }
  
  // SELECTION
  
  @Override
  public boolean shouldApply(int round, boolean existing) {
    // Returns false whatever the round or existing value, whereas the base passes the existing
    // value through.
    return false;
  }
  
  @Override
  public int getSelectionLimit() {
    // Caps selection at one dragon, instead of the base limit of three.
    return 1;
  }
}
