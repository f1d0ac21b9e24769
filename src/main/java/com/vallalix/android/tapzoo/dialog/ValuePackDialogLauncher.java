/*
 * Factory used as the value pack dialog's onBuy action. createDialog opens a PurchasableListDialog
 * built from the activity's player, currency sale and billing service.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class ValuePackDialogLauncher extends ActivityDialogFactory {
  final ValuePackDialog dialog;

  ValuePackDialogLauncher(ValuePackDialog dialog, ZooActivity activity) {
    super(activity);
    this.dialog = dialog;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new PurchasableListDialog(activity,
        activity.getPlayer(),
        activity.getCurrencySale(), activity.iapService);
  }
}
