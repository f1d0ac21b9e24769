/*
 * Sets the battle dialog's active effects to the stored hint names, then runs the next task if
 * present, so hints can be applied between dialog steps.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.BattleDialog2;

final class ShowHintsTask implements Runnable {
  final BattleDialog2 target;
  final String[] hints;
  final Runnable next;
  
  ShowHintsTask(BattleDialog2 target, String[] hints, Runnable next) {
    this.target = target;
    this.hints = hints;
    this.next = next;
  }
  
  @Override
  public void run() {
    target.setActiveEffects(hints);
    if(next != null) next.run();
  }
}
