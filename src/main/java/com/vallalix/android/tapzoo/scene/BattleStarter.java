/*
 * Starts a battle from the selection dialog. If any slot still lacks an animal type, it returns;
 * when the test menu is on, it first offers the cheat dialog. Otherwise it logs the battle start
 * and builds a BattlePairing from the slot elements, flips, rules, player level and dragons. It
 * then shows a BattleScene with that pairing.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.BattleDragon;
import com.vallalix.android.tapzoo.game.BattlePairing;
import com.vallalix.android.tapzoo.game.BattleRun;
import com.vallalix.android.tapzoo.game.BattleUnit;
import com.vallalix.android.tapzoo.util.RandomUtils;

import java.util.List;

class BattleStarter implements Runnable {
  final BattleDialog2 dialog;

  BattleStarter(BattleDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    // Check that the player has selected enough dragons
    for (int i = 0; i < dialog.slotCount; i++) {
      if (dialog.animalTypes[i] == null) {
        if (ZooConfig.testMenuEnabled) {
          // The cheat dialog gets this starter so its dismiss action can reach the battle dialog.
          new CheatDialogFactory(this, dialog.activity).run();
        }
        return;
      }
    }

    List<BattleDragon> dragons = dialog.collectDragons();
    AnalyticsLogger.getInstance().logBattleInit(dialog.setup.getConfig(),
        dragons);
    BattlePairing pairing =
        new BattlePairing(dialog.setup.getDragonSource());
    pairing.setPlayerLevel(dialog.setup.getConfig().getLevel());
    BattleUnit enemy = new BattleUnit(dialog.setup);
    for (int i = 0; i < dialog.slotCount; i++) {
      // The dragon source picks each slot's element from the slot index and one element drawn at
      // random from the enemy's element set.
      pairing.setElement(i, dialog.setup.getDragonSource().chooseElement(i, enemy
              .getElement().pickRandom()));
      // Each slot is flipped on its own, with a chance taken from the config's battle bonus.
      pairing.setFlipped(
              i,
              RandomUtils.chance(dialog.setup.getConfig()
                      .getBattleBonus()));
    }
    if (dialog.setup instanceof BattleRun) {
      pairing.setRules(((BattleRun) dialog.setup).getBattle().getBonuses());
    }
    pairing.setPlayerLevel(dialog.setup.getConfig().getLevel());
    pairing.setDragons(dragons);
    // The scene is shown before this dialog is dismissed, and onFinish runs last.
    new BattleScene(dialog.activity, dialog.setup, pairing).show();
    dialog.dismiss();
    if (dialog.onFinish != null) {
      dialog.onFinish.run();
    }
  }
}
