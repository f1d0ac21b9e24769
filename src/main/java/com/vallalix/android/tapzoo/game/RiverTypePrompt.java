/*
 * Builds the river selection dialog for a catalog item of river kind; it matches RiverPrompt
 * except that the item is passed in as the building.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

class RiverTypePrompt extends ActivityDialogFactory {
    final PlacementGoal goal;
    final Runnable onDone;
    final AbstractAnimal type;
    
    RiverTypePrompt(PlacementGoal goal, ZooActivity activity, Runnable onDone, AbstractAnimal type) {
        super(activity);
        this.goal = goal;
        this.onDone = onDone;
        this.type = type;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The cast to Building relies on river-kind items being Building instances; any other type
        // would throw ClassCastException when the dialog is created.
        return new RiverSelectionView(activity, PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onDone, (Building)type);
    }
}
