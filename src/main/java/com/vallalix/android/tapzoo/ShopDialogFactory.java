/*
 * Dialog factory for the shop's land section that builds a LandUpgradeDialog from the shop's
 * catalog, TimedBoost, close callback, close task and billing service, plus the activity's game
 * grid.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.LandUpgradeDialog;

class ShopDialogFactory extends ActivityDialogFactory {
    final ShopMenuItem owner;

    ShopDialogFactory(ShopMenuItem host, ZooActivity activity) {
        super(activity);
        owner = host;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new LandUpgradeDialog(activity, owner.catalog,
                activity.getGameGrid(), owner.playerData,
                owner.onClose, owner.getCloseTask(), null,
                owner.purchaseManager);
    }
}
