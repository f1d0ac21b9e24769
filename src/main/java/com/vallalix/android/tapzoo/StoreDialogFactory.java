package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.WallList;

/**
 * Dialog factory for the shop's wall section that builds a WallList with the shop's close task and
 * close callback and the shared no-op runnable.
 */
class StoreDialogFactory extends ActivityDialogFactory {
    final ShopMenuItem owner;

    StoreDialogFactory(ShopMenuItem host, ZooActivity activity) {
        super(activity);
        owner = host;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new WallList(activity, owner.getCloseTask(),
                owner.onClose, PurchasableListDialog2.noOpRunnable);
    }
}
