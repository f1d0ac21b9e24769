/*
 * Scheduled tick for ZooScene that processes at most one pending AnimationCache task per call,
 * spreading queued animation work across ticks instead of running it all at once.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.animation.AnimationCache;

import org.cocos2d.actions.UpdateCallback;

class SceneUpdateCallback implements UpdateCallback {

    final ZooScene scene;

    SceneUpdateCallback(ZooScene scene) {
        this.scene = scene;
    }

    public void update(float dt) {
        if (AnimationCache.getInstance().hasPendingTasks()) {
            AnimationCache.getInstance().processNext();
        }
    }

}
