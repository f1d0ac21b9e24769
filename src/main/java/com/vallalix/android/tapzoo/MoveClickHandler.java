/*
 * Move button handler: switches the game layer to move mode, closes the other menu through its
 * close task, then runs the menu's action-done callback.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.tools.ClickAction;
import com.vallalix.android.tapzoo.tools.DialogMode;

class MoveClickHandler extends ClickAction {
    final OtherMenu otherMenu;

    MoveClickHandler(OtherMenu otherMenu) {
        this.otherMenu = otherMenu;
    }

    @Override
    public void onClick() {
        otherMenu.modeController.setMode(DialogMode.MOVE);
        otherMenu.getCloseTask().run();
        otherMenu.onActionDone.run();

    }
}
