/*
 * Yes/No alert whose message text comes from the owning PurchaseConfirmation. Accepting it runs a
 * ConfirmAction, which fires the confirm callback and opens the purchasable list.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class ConfirmDialog extends BaseAlertDialog {
  final PurchaseConfirmation owner;

  ConfirmDialog(PurchaseConfirmation owner, ZooActivity activity,
                Runnable afterDismiss, boolean showBackground, String okText,
                String cancelText) {

    super(activity, afterDismiss, showBackground, okText, cancelText);
    this.owner = owner;
  }

  @Override
  public String getMessageText() {
    return owner.message;
  }

  @Override
  protected void onOkClicked() {
    new ConfirmAction(this, activity).run();
  }
}
