/*
 * Runs when a purchase confirmation is accepted. It first runs the confirmation's onConfirm action
 * if one is set, then returns a purchasable list dialog built from the confirmation's inventory,
 * costs and billing service.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class ConfirmAction extends ActivityDialogFactory {
  final ConfirmDialog owner;
  ConfirmAction(ConfirmDialog owner, ZooActivity activity) {
    super(activity);
    this.owner = owner;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    if (owner.owner.onConfirm != null) {
      owner.owner.onConfirm.run();
    }
    return new PurchasableListDialog(activity, owner.owner.inventory, owner.owner.costs, owner.owner.iapHelper);
  }
}
