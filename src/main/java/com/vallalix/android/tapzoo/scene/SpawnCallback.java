package com.vallalix.android.tapzoo.scene;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;

/**
 * Just a helper class for spawning clouds on a delay.
 *
 */
class SpawnCallback implements UpdateCallback {

  final CloudController controller;

  SpawnCallback(CloudController controller) {
    this.controller = controller;
  }

  @Override
  public void update(float dt) {
    controller.spawnCloudOnRight();
    // Unschedules itself so each callback spawns exactly one cloud.
    CCScheduler.sharedScheduler().unschedule(this, controller.cloudLayer);
  }
}
