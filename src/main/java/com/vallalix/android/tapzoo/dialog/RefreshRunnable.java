/*
 * UI-thread step that calls finishAndNotify on the staff shop after a staff purchase is applied.
 */
package com.vallalix.android.tapzoo.dialog;

class RefreshRunnable implements Runnable {
  final StaffPurchaseTask task;

  RefreshRunnable(StaffPurchaseTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.clickHandler.shop.finishAndNotify();
  }
}
