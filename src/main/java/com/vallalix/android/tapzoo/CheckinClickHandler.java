/*
 * Turns a tap on the other menu's check-in button into a posted task that shows the activity's
 * startup dialog.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.tools.ClickAction;

class CheckinClickHandler extends ClickAction {
    final OtherMenu otherMenu;

    CheckinClickHandler(OtherMenu otherMenu) {
        this.otherMenu = otherMenu;
    }

    @Override
    public void onClick() {
        otherMenu.activity.postTask(new HeyzapLoadTask(this,otherMenu.activity));
    }
}
