/*
 * Back-button handler that dismisses the training screen it was built with.
 */
package com.vallalix.android.tapzoo.dialog;

class DismissScreenAction implements Runnable {
    final TrainingScreen screen;
    
    DismissScreenAction(final TrainingScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void run() {
        screen.dismiss();
    }
}
