/*
 * Sets the battle dialog's availability to a fixed flag, then runs the next task if one is given,
 * so it can start or end a chain.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.BattleDialog2;

final class ShowFlagTask implements Runnable {
  final BattleDialog2 target;
  final boolean flag;
  final Runnable next;
  
  ShowFlagTask(BattleDialog2 target, boolean flag, Runnable next) {
    this.target = target;
    this.flag = flag;
    this.next = next;
  }
  
  @Override
  public void run() {
    target.setAvailable(flag);
    if(next != null) next.run();
  }
}
