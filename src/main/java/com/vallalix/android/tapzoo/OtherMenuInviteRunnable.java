/*
 * Email invite button action that has the other menu share an invite through InviteFriendIntent.
 */
package com.vallalix.android.tapzoo;

class OtherMenuInviteRunnable implements Runnable {
    final OtherMenu otherMenu;

    OtherMenuInviteRunnable(OtherMenu otherMenu) {
        this.otherMenu = otherMenu;
    }

    @Override
    public void run() {
        otherMenu.showInviteDialog();
    }
}
