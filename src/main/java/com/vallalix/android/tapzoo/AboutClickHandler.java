/*
 * Turns a tap on the other menu's about button into a posted task that later opens the about
 * dialog.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.tools.ClickAction;

class AboutClickHandler extends ClickAction {
    final OtherMenu otherMenu;

    AboutClickHandler(OtherMenu otherMenu) {
        this.otherMenu = otherMenu;
    }

    @Override
    public void onClick() {
        otherMenu.activity.postTask(new AboutDialogTask(this,otherMenu.activity));
    }
}
