/*
 * Close action for the LtoPopup offer that dismisses the popup without starting a purchase.
 */
package com.vallalix.android.tapzoo.scene;

class PopupDismissTask implements Runnable {

  final LtoPopup popup;

  PopupDismissTask(LtoPopup popup) {
    this.popup = popup;
  }

  @Override
  public void run() {
    popup.dismiss();
  }

}
