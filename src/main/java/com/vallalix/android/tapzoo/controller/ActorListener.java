/*
 * Puts newly rewarded avatars on the grid: when an achievement completes, each reward item that is
 * an AvatarType is spawned through the AvatarSpawner, facing north at the spawner's default
 * position. The tick, blocking and show callbacks do nothing.
 */
package com.vallalix.android.tapzoo.controller;

import com.vallalix.android.tapzoo.game.AchievementManagerListener;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AvatarType;
import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.game.GameObjectType;

/**
 * Adds new active avatars when they've been unlocked.
 */
class ActorListener implements AchievementManagerListener {
  final AvatarSpawner controller;

  ActorListener(AvatarSpawner controller) {
    this.controller = controller;
  }

  @Override
  public void onTick() {
  }

  @Override
  public void onBlockingChanged(boolean paused) {
  }

  @Override
  public void onShowInit(Achievement2 levelOut) {
  }

  @Override
  public void onComplete(Achievement2 levelNew) {
    // Spawn every avatar type among the reward items.
    for (GameObjectType rewardType : levelNew.getRewardItems()) {
      if (rewardType instanceof AvatarType) {
        // The three-argument spawn skips the free-spot search, so the avatar always lands on the
        // fixed point (1, 2) and the call never returns null here.
        controller.spawn((AvatarType)rewardType, Direction.north,
            AvatarSpawner.defaultPosition);
      }
    }
  }
}
