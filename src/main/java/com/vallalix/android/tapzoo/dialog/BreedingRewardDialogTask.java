/*
 * Dialog factory that builds a TrainedDragonDialog for the egg type held by its ShowRewardAction,
 * using the activity handed to createDialog.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class BreedingRewardDialogTask extends ActivityDialogFactory {
    final ShowRewardAction parent;
    
    BreedingRewardDialogTask(final ShowRewardAction parent, final ZooActivity activity) {
        super(activity);
        this.parent = parent;
    }
    
    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new TrainedDragonDialog(activity, parent.egg);
    }
}
