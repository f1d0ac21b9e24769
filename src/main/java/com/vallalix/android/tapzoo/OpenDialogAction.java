/*
 * Dialog factory behind the main menu's coin-stars button; it builds a purchasable list dialog
 * from the menu's player data, timed boost and billing service.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog;

class OpenDialogAction extends ActivityDialogFactory {
    final MainMenu mainMenu;

    OpenDialogAction(MainMenu mainMenu, ZooActivity activity) {
        super(activity);
        this.mainMenu = mainMenu;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new PurchasableListDialog(activity, mainMenu.gameData,
                mainMenu.playerState, mainMenu.billingHelper);
    }
}
