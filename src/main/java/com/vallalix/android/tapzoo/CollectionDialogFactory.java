/*
 * Dialog factory for a ShopMenuItem that builds a new RiverSelectionView on each call, handing it
 * the shop's close task and close callback, the shared no-op runnable and null.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.game.RiverSelectionView;

class CollectionDialogFactory extends ActivityDialogFactory {
    final ShopMenuItem owner;

    CollectionDialogFactory(ShopMenuItem host, ZooActivity activity) {
        super(activity);
        owner = host;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The close task is fetched from the owner at creation time rather than kept in this
        // factory.
        return new RiverSelectionView(activity, owner.getCloseTask(),
                owner.onClose, PurchasableListDialog2.noOpRunnable, null);
    }
}
