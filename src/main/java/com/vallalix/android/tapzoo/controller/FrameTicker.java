/*
 * Throttles per-frame scheduler callbacks. Once at least 1 of dt has built up, it runs the
 * spawner's AI update, and on every tenth such update it lets the spawner add one missing avatar.
 */
package com.vallalix.android.tapzoo.controller;

import org.cocos2d.actions.UpdateCallback;

/**
 * Handles updating the AI at a regular interval.
 */
class FrameTicker implements UpdateCallback {
  int frameCount;
  final AvatarSpawner controller;
  float elapsed;

  FrameTicker(AvatarSpawner controller) {
    this.controller = controller;
    this.frameCount = 0;
  }

  @Override
  public void update(float dt) {
    elapsed += dt;

    if (elapsed < 1) {
      return;
    } else {
      // Resetting to zero instead of subtracting 1 drops the leftover time, so updates drift a
      // little past whole seconds.
      elapsed = 0;
    }

    controller.updateActors();

    ++frameCount;
    if (frameCount >= 10) {
      controller.spawnIfNeeded();
      frameCount = 0;
    }
  }
}
