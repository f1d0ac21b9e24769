/*
 * Builds the item shop dialog that PlacementGoal opens for sidewalk targets, whether matched by
 * the name "SIDEWALK" or by an item of sidewalk kind. Only onDone is handed to the dialog.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.ItemShopDialog;

class SidewalkPrompt extends ActivityDialogFactory {
    final PlacementGoal goal;
    final Runnable onDone;
    
    SidewalkPrompt(PlacementGoal goal, ZooActivity activity, Runnable onDone) {
        super(activity);
        this.goal = goal;
        this.onDone = onDone;
    }
    
    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new ItemShopDialog(activity, onDone);
    }
}
