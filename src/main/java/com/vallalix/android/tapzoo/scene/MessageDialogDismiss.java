/*
 * Dismisses its dialog, then runs the completion callback; a null onDone is skipped, so the
 * dismissal still happens.
 */
package com.vallalix.android.tapzoo.scene;

class MessageDialogDismiss implements Runnable {
    final MessageDialog dialog;
    final Runnable onDone;

    MessageDialogDismiss(MessageDialog dialog, Runnable onDone) {
        this.dialog = dialog;
        this.onDone = onDone;
    }

    public void run() {
        dialog.dismiss();
        if (onDone != null) {
            onDone.run();
        }
    }
}
