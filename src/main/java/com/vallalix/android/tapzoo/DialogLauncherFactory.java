/*
 * Dialog factory paired with DialogLauncher that returns a new LevelUpDialog on every createDialog
 * call. The dialog is built only from the activity argument, so each launch starts from a fresh
 * dialog object.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.LevelUpDialog;

class DialogLauncherFactory extends ActivityDialogFactory {
    final DialogLauncher parentLauncher;

    DialogLauncherFactory(DialogLauncher launcher, ZooActivity activity) {
        super(activity);
        parentLauncher = launcher;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        LevelUpDialog dialog = new LevelUpDialog(activity);

        return dialog;
    }

}
