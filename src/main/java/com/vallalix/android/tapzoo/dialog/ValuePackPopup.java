/*
 * Shutdown-aware task posted by tryShow. Its execute builds a ValuePackDialog for the pack on
 * popupActivity and shows it. The base task takes its own activity argument, which tryShow fills
 * with the same activity.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ShutdownAwareTask;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.IapProduct;

final class ValuePackPopup extends ShutdownAwareTask {
  final IapProduct pack;
  final ZooActivity popupActivity;

  ValuePackPopup(ZooActivity activity, IapProduct pack, ZooActivity popupActivity) {
    super(activity);
    this.pack = pack;
    this.popupActivity = popupActivity;
  }

  @Override
  public void execute() {
    ValuePackDialog dialog = new ValuePackDialog(pack, popupActivity);
    dialog.show();
  }
}
