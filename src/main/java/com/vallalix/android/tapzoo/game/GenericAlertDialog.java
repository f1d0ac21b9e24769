/*
 * Builds an EggPickerDialog for a placement goal. It gets two no-op callbacks, the completion
 * callback, and null in the last argument.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.EggPickerDialog;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

class GenericAlertDialog extends ActivityDialogFactory {
    final PlacementGoal owner;
    final Runnable onDone;

    GenericAlertDialog(PlacementGoal owner, ZooActivity activity, Runnable onDone) {
        super(activity);
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new EggPickerDialog(activity,
                PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onDone, null);
    }
}
