package com.vallalix.android.tapzoo.scene;

/**
 * Dismiss action for the cheat dialog: runs onFinish before dismissing the battle dialog, the
 * reverse of BattleStarter's order.
 */
class CheatDismissAction implements Runnable {
  final CheatDialogFactory cheatDialog;

  CheatDismissAction(CheatDialogFactory factory) {
    this.cheatDialog = factory;
  }

  @Override
  public void run() {
    if (cheatDialog.starter.dialog.onFinish != null) {
      cheatDialog.starter.dialog.onFinish.run();
    }
    cheatDialog.starter.dialog.dismiss();
  }
}
