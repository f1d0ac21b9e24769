/*
 * Builds the animal purchase dialog that PlacementGoal opens for any target whose name ends in
 * "Cage".
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.AnimalPurchaseDialog;

class CagePrompt extends ActivityDialogFactory {
    final PlacementGoal goal;
    final Runnable onDone;
    
    CagePrompt(PlacementGoal goal, ZooActivity activity, Runnable onDone) {
        super(activity);
        this.goal = goal;
        this.onDone = onDone;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // Both type arguments are null, unlike BuildingPrompt, so no particular animal type is
        // passed to the dialog.
        return new AnimalPurchaseDialog(activity, onDone, null, null);
    }

}
