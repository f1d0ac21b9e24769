package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.animation.AnimationListener;
import com.vallalix.android.tapzoo.animation.AnimationTask;

import org.cocos2d.actions.base.CCFiniteTimeAction;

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
    CCFiniteTimeAction action = task.getAction();
    // A task whose atlas lacks frames gives no action, and the sprite keeps its still frame.
    if (action != null) {
      owner.getSprite().runAction(action);
    }
  }

}
