/*
 * Dialog factory behind the other menu's settings button; each createDialog call builds a new
 * settings dialog bound to the menu's observable profile flags.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.SettingsDialog;

class SettingsDialogCreator extends ActivityDialogFactory {
    final OtherMenu otherMenu;

    SettingsDialogCreator(OtherMenu otherMenu, ZooActivity activity) {
        super(activity);
        this.otherMenu = otherMenu;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new SettingsDialog(activity, otherMenu.profile);
    }
}
