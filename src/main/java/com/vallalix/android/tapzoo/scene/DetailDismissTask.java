/*
 * Dismisses the unlock dialog that owns the given detail screen factory.
 */
package com.vallalix.android.tapzoo.scene;

class DetailDismissTask implements Runnable {
    final DetailDialog parent;

    DetailDismissTask(DetailDialog under) {
        parent = under;
    }
    @Override
    public void run() {
        parent.owner.dismiss();
    }
}
