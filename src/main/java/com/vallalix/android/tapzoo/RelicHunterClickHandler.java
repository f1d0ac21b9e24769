/*
 * Relic hunter button handler: below level 9 taps are ignored; otherwise it builds and runs a
 * launcher that supplies the unlock screen.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.tools.ClickAction;

class RelicHunterClickHandler extends ClickAction {
    final MainMenu mainMenu;

    RelicHunterClickHandler(MainMenu mainMenu) {
        this.mainMenu = mainMenu;
    }

    @Override
    public void onClick() {
        if (mainMenu.isRelicHunterUnlocked()) {
            new RelicHunterLauncher(this, mainMenu.activity).run();
        }
    }
}
