package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.animation.AnimationListener;
import com.vallalix.android.tapzoo.animation.AnimationTask;

/**
 * Forwards each animation task's action to the owner's sprite, so the owner must already have a
 * sprite when a task fires.
 */
class ActionRunner implements AnimationListener {

  final CoinRewardSprite owner;

  ActionRunner(CoinRewardSprite owner) {
    this.owner = owner;
  }

  @Override
  public void onLoaded(AnimationTask task) {
    owner.getSprite().runAction(task.getAction());
  }

}
