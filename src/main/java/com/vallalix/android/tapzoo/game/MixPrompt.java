/*
 * Builds the crossbreeding dialog that MixGoal opens when no building for its target animal is on
 * the grid, passing onDone to the dialog.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.CrossbreedingDialog;

class MixPrompt extends ActivityDialogFactory {
    final MixGoal goal;
    final Runnable onDone;
    
    MixPrompt(MixGoal goal, ZooActivity activity, Runnable onDone) {
        super(activity);
        this.goal = goal;
        this.onDone = onDone;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new CrossbreedingDialog(activity, onDone);
    }
}
