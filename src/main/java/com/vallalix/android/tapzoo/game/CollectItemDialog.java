/*
 * Builds the dialog for completing a collect-item requirement: an AnimalPurchaseDialog that is
 * handed onDone, with null for its last two arguments.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.AnimalPurchaseDialog;

class CollectItemDialog extends ActivityDialogFactory {
    final CollectItemRequirement owner;
    final Runnable onDone;

    CollectItemDialog(CollectItemRequirement owner, ZooActivity activity, Runnable onDone) {
        super(activity);
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new AnimalPurchaseDialog(activity, onDone, null, null);
    }
};
