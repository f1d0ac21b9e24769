/*
 * OK action of the offer popup. It builds a purchase flow from the activity's player, grid,
 * currency sale, IAP service and zoo view, then buys the popup's current animal and passes
 * LtoDismissTask as the callback.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.dialog.PurchaseFlow;

class LtoShowTask implements Runnable {

  final LtoPopup popup;

  LtoShowTask(LtoPopup popup) {
    this.popup = popup;
  }

  @Override
  public void run() {
    PurchaseFlow flow = new PurchaseFlow(popup.activity.getPlayer(),
        popup.activity.getGameGrid(),
        popup.activity.getCurrencySale(),
        popup.activity,
        popup.activity.getIapService(),
        popup.activity.getZooView(),
        null);
    flow.purchase(popup.animal, new LtoDismissTask(this));
  }
}
