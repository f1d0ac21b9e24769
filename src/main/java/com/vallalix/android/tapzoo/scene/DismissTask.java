/*
 * Closes the unlock dialog; it is bound to the back button when that feature is enabled.
 */
package com.vallalix.android.tapzoo.scene;

class DismissTask implements Runnable {
    final UnlockDialog owner;

    DismissTask(UnlockDialog parent) {
        owner = parent;
    }
    @Override
    public void run() {
        owner.dismiss();
    }
}
