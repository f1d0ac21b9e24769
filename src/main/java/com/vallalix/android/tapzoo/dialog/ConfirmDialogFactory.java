/*
 * Dialog factory used as the OK callback of the more-wizards prompt; it opens a StaffShopDialog
 * with no-op runnables in its first two callback slots, onConfirm as the third, and null last.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class ConfirmDialogFactory extends ActivityDialogFactory {
    final ShopItemAdapter adapter;
    final Runnable onConfirm;

    ConfirmDialogFactory(ShopItemAdapter adapter,
        ZooActivity activity, Runnable onConfirm) {
        super(activity);
        this.adapter = adapter;
        this.onConfirm = onConfirm;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new StaffShopDialog(activity,
            PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onConfirm, null);
    }
}
