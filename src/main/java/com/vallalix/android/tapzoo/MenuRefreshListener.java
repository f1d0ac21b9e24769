/*
 * Arrow observer that reruns the main menu's onOpen on each target change, so its button highlight
 * follows the controller's current filter.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.ArrowObserver;
import com.vallalix.android.tapzoo.game.ArrowTargetFilter;

class MenuRefreshListener implements ArrowObserver {
    final MainMenu mainMenu;

    MenuRefreshListener(MainMenu mainMenu) {
        this.mainMenu = mainMenu;
    }

    @Override
    public void onTargetChanged(ArrowTargetFilter filter) {
        mainMenu.onOpen();
    }
}
