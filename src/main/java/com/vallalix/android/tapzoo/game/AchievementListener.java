/*
 * Callbacks an achievement sends when it starts and completes.
 */
package com.vallalix.android.tapzoo.game;

public interface AchievementListener {
    public void onCompleted(Achievement2 achievement);

    public void onStarted(Achievement2 achievement);
}
