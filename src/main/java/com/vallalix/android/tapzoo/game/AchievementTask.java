/*
 * Runs an achievement's completion effects on the GL thread: applies its rewards to the player and
 * grid, refreshes the manager, records its reward items, then notifies manager listeners.
 */
package com.vallalix.android.tapzoo.game;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class AchievementTask implements GLResourceHelper.GLResourceTask {
    final AchievementEventListener listener;
    final Achievement2 achievement;

    AchievementTask(AchievementEventListener listener, Achievement2 achievement) {
        this.listener = listener;
        this.achievement = achievement;
    }

    @Override
    public void perform(GL10 gl) {
        achievement.applyRewards(listener.manager.player, listener.manager
                .getGameGrid());
        listener.manager.refresh();
        listener.manager.addRewards(achievement);
        // Listeners hear of the completion only after its rewards are applied and recorded.
        listener.manager.notifyComplete(achievement);
    }
}
