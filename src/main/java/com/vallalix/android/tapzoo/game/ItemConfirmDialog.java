/*
 * Builds an EggPickerDialog for a placement goal. It gets two no-op callbacks, the completion
 * callback, and the stored item cast to Building in place of null.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.EggPickerDialog;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

class ItemConfirmDialog extends ActivityDialogFactory {
    final PlacementGoal owner;
    final Runnable onDone;
    final AbstractAnimal item;

    ItemConfirmDialog(PlacementGoal owner, ZooActivity activity, Runnable done, AbstractAnimal item) {
        super(activity);
        this.owner = owner;
        this.onDone = done;
        this.item = item;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The cast throws ClassCastException unless the item is a Building or null.
        return new EggPickerDialog(activity,
                PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onDone, (Building) item);
    }
}
