/*
 * When run, restarts the game layer's player ticker, resumes the sound manager's music and then
 * dismisses the battle dialog.
 */
package com.vallalix.android.tapzoo.scene;

class ResumeZooAction implements Runnable {
  final BattleDialog2 dialog;

  ResumeZooAction(BattleDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.activity.getGameLayer().getPlayerTicker().start();
    dialog.activity.getSoundManager().resumeMusic();
    dialog.dismiss();
  }
}
