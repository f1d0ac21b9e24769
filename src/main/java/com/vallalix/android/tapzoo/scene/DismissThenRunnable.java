package com.vallalix.android.tapzoo.scene;

/**
 * Dismisses the given {@link BattleDialog} then executes a given {@link Runnable}, if any.
 */
class DismissThenRunnable implements Runnable {
    final BattleDialog dialog;
    final Runnable onDismiss;
    
    DismissThenRunnable(BattleDialog dialog, Runnable r) {
        this.dialog = dialog;
        this.onDismiss = r;
    }

    @Override
    public void run() {
        // Dismissal happens first, so the follow-up runs after the dialog is gone; a null
        // follow-up only dismisses.
        dialog.dismiss();
        if (onDismiss != null) {
            onDismiss.run();
        }
    }
}
