/*
 * Runnable that stores a slot index at construction and passes it to the subclass's doAction when
 * run.
 */
package com.vallalix.android.tapzoo.scene;

abstract class IndexedAction implements Runnable {
  final BattleDialog2 dialog;
  private int index;

  IndexedAction(BattleDialog2 dialog, int index) {
    this.dialog = dialog;
    this.index = index;
  }

  public abstract void doAction(int slot);

  @Override
  public void run() {
    doAction(index);
  }
}
