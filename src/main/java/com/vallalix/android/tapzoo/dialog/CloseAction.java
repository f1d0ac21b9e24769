/*
 * Close-button handler that only dismisses the owning value pack dialog.
 */
package com.vallalix.android.tapzoo.dialog;

class CloseAction implements Runnable {
  final ValuePackDialog dialog;

  CloseAction(ValuePackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.dismiss();
  }
}
