/*
 * Builds an ItemShopDialog for a placement goal and hands it only the completion callback.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.ItemShopDialog;

class SimpleConfirmDialog extends ActivityDialogFactory {
    final PlacementGoal owner;
    final Runnable onDone;

    SimpleConfirmDialog(PlacementGoal owner, ZooActivity activity, Runnable onDone) {
        super(activity);
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new ItemShopDialog(activity, onDone);
    }
}
