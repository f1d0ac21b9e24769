/*
 * Resets the training screen's busy flag so a later instant-finish prompt may open.
 */
package com.vallalix.android.tapzoo.dialog;

class ClearBusyAction implements Runnable {
    final InstantFinishPrompt parent;
    
    ClearBusyAction(final InstantFinishPrompt parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        parent.screen.busy = false;
    }
}
