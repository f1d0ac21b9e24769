/*
 * Closes the training screen from the training dialog, running the screen's optional onDismiss
 * callback before dismissing it.
 */
package com.vallalix.android.tapzoo.dialog;

class CloseTrainingAction implements Runnable {
    final TrainingDialogTask parent;
    
    CloseTrainingAction(final TrainingDialogTask parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        if (parent.screen.onDismiss != null)
        	parent.screen.onDismiss.run();
        parent.screen.dismiss();
    }
}
