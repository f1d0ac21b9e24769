/*
 * Dialog factory for the shop's staff section that builds a StaffShopDialog. The player and world
 * ticker come from the activity's game layer, while the TimedBoost, close task and close callback
 * come from the ShopMenuItem, all read when the dialog is created.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.StaffShopDialog;
import com.vallalix.android.tapzoo.iap.BillingService;

class PlayerDialogFactory extends ActivityDialogFactory {
    final ShopMenuItem owner;
    final BillingService purchaseListener;

    PlayerDialogFactory(ShopMenuItem host, ZooActivity activity,
            BillingService billing) {
        super(activity);
        owner = host;
        purchaseListener = billing;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // getGameLayer is called twice, so both values come from whatever game layer the activity
        // holds when the dialog opens.
        return new StaffShopDialog(activity, activity.getGameLayer()
                .getPlayer(), owner.playerData, activity.getGameLayer()
                .getWorldTicker(), purchaseListener,
                owner.getCloseTask(), owner.onClose,
                PurchasableListDialog2.noOpRunnable, null);
    }
}
