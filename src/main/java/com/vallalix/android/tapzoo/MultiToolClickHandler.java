/*
 * Multi-tool button handler: switches the game layer to multi mode and then closes the main menu;
 * unlike the other menu's tools it runs no done callback.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.tools.ClickAction;
import com.vallalix.android.tapzoo.tools.DialogMode;

class MultiToolClickHandler extends ClickAction {
    final MainMenu mainMenu;

    MultiToolClickHandler(MainMenu mainMenu) {
        this.mainMenu = mainMenu;
    }

    @Override
    public void onClick() {
        mainMenu.modeController.setMode(DialogMode.MULTI);
        mainMenu.getCloseTask().run();
    }
}
