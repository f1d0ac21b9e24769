/*
 * Purchase-flow callback that dismisses the LtoPopup reached through the OK task.
 */
package com.vallalix.android.tapzoo.scene;

class LtoDismissTask implements Runnable {

  final LtoShowTask parent;

  LtoDismissTask(LtoShowTask parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.popup.dismiss();
  }

}
