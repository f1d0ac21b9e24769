/*
 * Builds a SupportStructuresList for a placement goal. It gets two no-op callbacks, the completion
 * callback, and the stored item cast to ZooObjectType.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.SupportStructuresList;

class ItemAlertDialog extends ActivityDialogFactory {
    final PlacementGoal owner;
    final Runnable onDone;
    final AbstractAnimal item;

    ItemAlertDialog(PlacementGoal owner, ZooActivity activity, Runnable done, AbstractAnimal item) {
        super(activity);
        this.owner = owner;
        this.onDone = done;
        this.item = item;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The cast throws ClassCastException if the item is not a ZooObjectType; a null item
        // passes through the cast.
        return new SupportStructuresList(activity,
                PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onDone, (ZooObjectType) item);
    }
}
