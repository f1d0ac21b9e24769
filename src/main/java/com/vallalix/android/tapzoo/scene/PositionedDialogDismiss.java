/*
 * Dismisses the dialog, then runs onDone without a null check; PositionedDialog creates this only
 * when onDone is non-null.
 */
package com.vallalix.android.tapzoo.scene;

class PositionedDialogDismiss implements Runnable {
    final PositionedDialog dialog;
    final Runnable onDone;

    PositionedDialogDismiss(PositionedDialog dialog, Runnable onDone) {
        this.dialog = dialog;
        this.onDone = onDone;
    }

    public void run() {
        dialog.dismiss();
        onDone.run();
    }
}
