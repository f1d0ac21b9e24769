/*
 * OK action for ItemPopup2: runs the popup's close callback when one is set, then dismisses the
 * popup.
 */
package com.vallalix.android.tapzoo.scene;

class ItemPopupDismissTask implements Runnable {

  final ItemPopup2 popup;

  ItemPopupDismissTask(ItemPopup2 popup) {
    this.popup = popup;
  }

  @Override
  public void run() {
    if (popup.onClose != null) {
      popup.onClose.run();
    }
    popup.dismiss();
  }
}
