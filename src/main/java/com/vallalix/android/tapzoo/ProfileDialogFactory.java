/*
 * Dialog factory for the shop's decoration section that builds an EggPickerDialog with the shop's
 * close task and close callback, the activity's spawn manager, the shared no-op runnable and null.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.EggPickerDialog;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

class ProfileDialogFactory extends ActivityDialogFactory {
    final ShopMenuItem owner;

    ProfileDialogFactory(ShopMenuItem host, ZooActivity activity) {
        super(activity);
        owner = host;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new EggPickerDialog(activity, owner.getCloseTask(),
                owner.onClose, activity.getSpawnManager(),
                PurchasableListDialog2.noOpRunnable, null);
    }
}
