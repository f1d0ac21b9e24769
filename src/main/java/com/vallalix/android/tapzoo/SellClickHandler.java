/*
 * Sell button handler: switches the game layer to sell mode, closes the other menu through its
 * close task, then runs the menu's action-done callback.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.tools.ClickAction;
import com.vallalix.android.tapzoo.tools.DialogMode;

class SellClickHandler extends ClickAction {
    final OtherMenu otherMenu;

    SellClickHandler(OtherMenu otherMenu) {
        this.otherMenu = otherMenu;
    }

    @Override
    public void onClick() {
        otherMenu.modeController.setMode(DialogMode.SELL);
        otherMenu.getCloseTask().run();
        otherMenu.onActionDone.run();
    }
}
