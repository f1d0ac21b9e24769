/*
 * Click listener that stores a new DialogLauncher in the host SaleDialog's pendingAction field and
 * runs it at once.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
  final SaleDialog host;

  DialogClickListener(SaleDialog host) {
    this.host  = host;
  }

  @Override
  public void onClick(View v) {
    host.pendingAction = new DialogLauncher(this, host.activity);
    host.pendingAction.run();
  }
}
