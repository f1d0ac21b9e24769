/*
 * Dialog factory behind the main menu's animal button; it builds an animal purchase dialog from
 * the menu's game data, boost state and billing service, plus the activity's zoo view and spawn
 * manager, with a no-op runnable and two null arguments.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

class OpenItemDialogAction extends ActivityDialogFactory {
    final MainMenu mainMenu;

    OpenItemDialogAction(MainMenu mainMenu, ZooActivity activity) {
        super(activity);
        this.mainMenu = mainMenu;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new AnimalPurchaseDialog(activity, mainMenu.gameData,
                mainMenu.playerState, mainMenu.billingHelper,
                activity.getZooView(), activity.getSpawnManager(),
                PurchasableListDialog2.noOpRunnable, null, null);
    }
}
