/*
 * Dialog factory bound to an activity. Its createDialog builds a PurchasableListDialog from that
 * activity's player, currency sale and billing service.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class DialogLauncher extends ActivityDialogFactory {
  final DialogClickListener listener;

  DialogLauncher(DialogClickListener listener, ZooActivity activity) {
    super(activity);
    this.listener = listener;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new PurchasableListDialog(activity, activity.getPlayer(),
      activity.getCurrencySale(), activity.iapService);
  }
}
