/*
 * Dialog factory that builds a new SettingsDialog from the activity passed to createDialog and
 * that activity's game-state database, fetched at creation time.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.SettingsDialog;

class SimpleDialogFactory extends ActivityDialogFactory {
    final HudLayer owner;

    SimpleDialogFactory(HudLayer _owner,ZooActivity activity) {
        super(activity);
        owner = _owner;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new SettingsDialog(activity, activity.getGameStateDb());
    }

}
