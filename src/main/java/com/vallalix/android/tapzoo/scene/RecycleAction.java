package com.vallalix.android.tapzoo.scene;

/**
 * Hooks into the end of the drift sequence so the controller can recycle the
 * cloud.
 *
 */
class RecycleAction extends RunOnStopAction {
  final Cloud cloud;

  RecycleAction(Cloud cloud) {
    this.cloud = cloud;
  }

  @Override
  public void run() {
    // Removes this cloud and may spawn a replacement.
    cloud.controller.recycleCloud(cloud);
  }

}
