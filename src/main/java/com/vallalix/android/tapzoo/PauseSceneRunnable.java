/*
 * Pauses the scene: it destroys the animation cache, then pauses whatever instance getInstance
 * returns. The zoo layer is paused only when a view exists and the game is loaded.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.animation.AnimationCache;

class PauseSceneRunnable implements Runnable {
    final ZooActivity activity;

    PauseSceneRunnable(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        AnimationCache.destroy();
        AnimationCache.getInstance().pause();
        if (activity.zooView != null && activity.gameLoaded) {
            activity.pauseZooLayer();
        }
    }
}
