/*
 * Builds the wall list dialog for a catalog item of wall kind. It makes the same call as
 * WallPrompt, since no item type is stored or passed.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.WallList;

class WallTypePrompt extends ActivityDialogFactory {
    final PlacementGoal goal;
    final Runnable onDone;
    
    WallTypePrompt(PlacementGoal goal, ZooActivity activity, Runnable onDone) {
        super(activity);
        this.goal = goal;
        this.onDone = onDone;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The arguments are the same as for the name "WALL", so both routes open an identical
        // dialog.
        return new WallList(activity, PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onDone);
    }
}
