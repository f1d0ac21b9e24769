/*
 * Runs the dialog's onDismiss callback when it is set, then calls finishAndNotify on the same
 * TrainingDialog.
 */
package com.vallalix.android.tapzoo.dialog;

class RefreshAfterRunnable implements Runnable {
    final TrainingDialog item;
    RefreshAfterRunnable(TrainingDialog item) {
        this.item = item;
    }
    @Override
    public void run() {
        if (item.onDismiss != null) {
            item.onDismiss.run();
        }
        item.finishAndNotify();
    }
}
