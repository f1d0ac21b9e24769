/*
 * Dismisses the handler's parent dialog and then that parent's achievements dialog, in that order.
 */
package com.vallalix.android.tapzoo.dialog;

class DismissOwnerAction implements Runnable {
    final ItemClickHandler owner;
    
    DismissOwnerAction(final ItemClickHandler owner) {
        this.owner=owner;
    }
    
    @Override
    public void run() {
        owner.parent.dismiss();
        owner.parent.achievementsDialog.dismiss();
    }
}
