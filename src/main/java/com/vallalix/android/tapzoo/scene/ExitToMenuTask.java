/*
 * Opens the zoo view's panel and then dismisses the unlock dialog; detail screens receive it as
 * their dismiss action.
 */
package com.vallalix.android.tapzoo.scene;

class ExitToMenuTask implements Runnable {
    final UnlockDialog owner;

    ExitToMenuTask(UnlockDialog parent) {
        owner = parent;
    }
    @Override
    public void run() {
        owner.activity.getZooView().openPanel();
        owner.dismiss();
    }
}
