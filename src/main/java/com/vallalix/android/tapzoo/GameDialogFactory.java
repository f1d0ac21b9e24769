/*
 * Dialog factory for the shop's support-structure section that builds a SupportStructuresList. The
 * billing service is fixed at construction. The catalog, TimedBoost, GameLayerRef, grid layer,
 * close task and close callback are read from the ShopMenuItem each time a dialog is created.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.SupportStructuresList;
import com.vallalix.android.tapzoo.iap.BillingService;

class GameDialogFactory extends ActivityDialogFactory {
    final ShopMenuItem owner;
    final BillingService purchaseListener;

    GameDialogFactory(ShopMenuItem host, ZooActivity activity,
            BillingService billing) {
        super(activity);
        owner = host;
        purchaseListener = billing;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The last two arguments are the shared no-op runnable and null, the same pair the other
        // list dialogs in this shop receive.
        return new SupportStructuresList(
                activity, owner.catalog, owner.playerData,
                owner.itemStore, owner.gridLayer,
                owner.getCloseTask(), owner.onClose,
                purchaseListener, PurchasableListDialog2.noOpRunnable,
                null);
    }
}
