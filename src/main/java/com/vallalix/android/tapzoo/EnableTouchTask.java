/*
 * Resumes the zoo layer and turns touch dispatch back on, but only when a zoo view exists; the
 * animation cache resumes in either case.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.animation.AnimationCache;

import org.cocos2d.events.CCTouchDispatcher;

class EnableTouchTask implements Runnable {
    final ZooActivity activity;

    EnableTouchTask(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.zooView != null) {
            activity.resumeZooLayer();
            CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
        }
        AnimationCache.getInstance().resume();
    }
}
