/*
 * Dialog factory for the shop's sidewalk section that builds an ItemShopDialog. The billing
 * service is fixed at construction. The catalog, GameLayerRef, grid layer, close task and close
 * callback are read from the ShopMenuItem each time a dialog is created.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.ItemShopDialog;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.iap.BillingService;

class ItemDialogFactory extends ActivityDialogFactory {
    final ShopMenuItem owner;
    final BillingService purchaseListener;

    ItemDialogFactory(ShopMenuItem host, ZooActivity activity,
            BillingService billing) {
        super(activity);
        owner = host;
        purchaseListener = billing;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The shared no-op runnable fills the last parameter.
        return new ItemShopDialog(activity, owner.catalog,
                owner.itemStore, owner.gridLayer, owner.getCloseTask(),
                owner.onClose,
                purchaseListener, PurchasableListDialog2.noOpRunnable);
    }
}
