/*
 * Callback passed twice to the animal context menu from the training list. It rebuilds the list
 * through the owning dialog, runs onDone if one is set, and then hides the zoo view's overlays.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class TrainCompleteAction implements Runnable {
  final TrainingAdapter owner;
  final Runnable onDone;
  final ZooActivity activity;

  TrainCompleteAction(TrainingAdapter owner, Runnable onDone, ZooActivity activity) {
    this.owner = owner;
    this.onDone = onDone;
    this.activity = activity;
  }

  public void run() {
    owner.listener.refreshList();
    if (onDone != null) {
      onDone.run();
    }
    activity.getZooView().hideOverlays();
  }
}
