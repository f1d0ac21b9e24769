/*
 * Buy-button handler: runs the dialog's onBuy callback first, then dismisses the dialog.
 */
package com.vallalix.android.tapzoo.dialog;

class BuyNowAction implements Runnable {
  final ValuePackDialog dialog;

  BuyNowAction(ValuePackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.onBuy.run();
    dialog.dismiss();
  }
}
