/*
 * Builds the tree list dialog that PlacementGoal opens for a catalog item of tree kind, passing
 * that item so the dialog receives the required tree type.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.TreeList;

class TreePrompt extends ActivityDialogFactory {
    final PlacementGoal goal;
    final Runnable onDone;
    final AbstractAnimal type;
    
    TreePrompt(PlacementGoal goal, ZooActivity activity, Runnable onDone, AbstractAnimal type) {
        super(activity);
        this.goal = goal;
        this.onDone = onDone;
        this.type = type;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // No-op runnables fill the first two callback slots and onDone the third; the cast to
        // ZooObjectType relies on tree-kind items being that type, and any other type would throw
        // ClassCastException.
        return new TreeList(activity, PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onDone, (ZooObjectType)type);
    }
    
}
