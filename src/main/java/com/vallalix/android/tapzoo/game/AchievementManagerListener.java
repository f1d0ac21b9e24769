/*
 * Callbacks from AchievementManager for pending announcements, blocking state, completions and
 * periodic ticks.
 */
package com.vallalix.android.tapzoo.game;

public interface AchievementManagerListener {
    public void onShowInit(Achievement2 achievement);

    public void onBlockingChanged(boolean isBlocking);

    public void onComplete(Achievement2 achievement);

    public void onTick();
}
