/*
 * Looks up the cheat dialog class by name at run time and builds it through reflection. Its
 * constructor gets the activity, the battle setup, a CheatDismissAction and the battle dialog. Any
 * exception is logged, and a DialogHelper error dialog is returned in its place.
 */
package com.vallalix.android.tapzoo.scene;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.game.BattleSetup;
import com.vallalix.android.tapzoo.util.DialogHelper;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.lang.reflect.Constructor;

/**
 * Creates the test menu's battle cheat dialog, falling back to an error
 * dialog when it cannot be created.
 */
class CheatDialogFactory extends ActivityDialogFactory {
  final BattleStarter starter;

  CheatDialogFactory(BattleStarter starter, ZooActivity activity) {
    super(activity);
    this.starter = starter;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    Dialog result;
    try {
      Class<?> clazz =
          Class.forName("com.vallalix.android.tapzoo.testmenu.BattleCheatDialog");
      // getConstructor needs a public constructor with exactly these four parameter types in this
      // order; otherwise it throws and the fallback dialog is used.
      Constructor<?> constructor = clazz.getConstructor(ZooActivity.class, BattleSetup.class,
              Runnable.class, BaseScreen.class);
      result =
              (Dialog) constructor.newInstance(activity, starter.dialog.setup,
                      new CheatDismissAction(this), starter.dialog);
    } catch (Exception e) {
      TapZooLog.logError("battle cheat dialog",
              "Could not create battle cheat dialog", e);
      result =
          DialogHelper.createDialog(activity, android.R.string.ok,
                  "Error during test menu creation");
    }

    return result;
  }
}
