/*
 * No-op action of the recover dialog that runs the optional onComplete callback when one was
 * given, then finishes the dialog.
 */
package com.vallalix.android.tapzoo.dialog;

final class RecoverDoneRunnable implements Runnable {
    final DragonRecoverDialog outer;

    RecoverDoneRunnable(DragonRecoverDialog dragonRecoverDialog) {
        outer = dragonRecoverDialog;
    }
    
    @Override
    public void run() {
        if (outer.onComplete != null) {
            outer.onComplete.run();
        }
        outer.finishAndNotify();
    }
}
