/*
 * Completion callback that logs the owning coin sprite's name, cancels the animation cache's work
 * for that sprite and then puts the sprite back on its base frame.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.animation.AnimationCache;
import com.vallalix.android.tapzoo.animation.CompletionCallback;
import com.vallalix.android.tapzoo.util.TapZooLog;

class AnimationStopTask implements CompletionCallback {

  final CoinRewardSprite owner; 
  
  AnimationStopTask(CoinRewardSprite owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    TapZooLog.logInfo("animation",
        "stopped " + owner.getName());
    AnimationCache.getInstance().cancel(owner);
    owner.restoreBaseFrame();
  }
}
