package com.vallalix.android.tapzoo.scene;

import android.content.DialogInterface;

/**
 * Runs the owner's action when the dialog button is clicked.
 */
class RunOnClickListener implements DialogInterface.OnClickListener {
    final CheatStartDialogTask owner;

    RunOnClickListener(CheatStartDialogTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are ignored; every button this listener is attached to runs
        // the same action.
        owner.factory.run();
    }
    
}
