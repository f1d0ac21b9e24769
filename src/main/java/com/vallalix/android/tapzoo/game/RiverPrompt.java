/*
 * Builds the river selection dialog that PlacementGoal opens for a target named "RIVER".
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

class RiverPrompt extends ActivityDialogFactory {
    final PlacementGoal goal;
    final Runnable onDone;
    
    RiverPrompt(PlacementGoal goal, ZooActivity activity, Runnable onDone) {
        super(activity);
        this.goal = goal;
        this.onDone = onDone;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The first two callbacks are no-op runnables, onDone goes in the third slot, and no
        // specific building is given.
        return new RiverSelectionView(activity, PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onDone, null);
    }
}
