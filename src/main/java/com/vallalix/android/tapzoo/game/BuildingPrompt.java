/*
 * Builds the animal purchase dialog that PlacementGoal opens when the target animal has no
 * building on the grid yet. The stored animal type and onDone are both handed to the dialog, so it
 * is aimed at that one animal.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.AnimalPurchaseDialog;

class BuildingPrompt extends ActivityDialogFactory {
    final PlacementGoal goal;
    final Runnable onDone;
    final AnimalType building;
    
    BuildingPrompt(PlacementGoal goal, ZooActivity activity, Runnable onDone, AnimalType building) {
        super(activity);
        this.goal = goal;
        this.onDone = onDone;
        this.building = building;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The last argument is null here and in CagePrompt; only the third argument differs
        // between the two prompts.
        return new AnimalPurchaseDialog(activity, onDone, building, null);
    }

}
