/*
 * Turns wall-clock ticks into manager refreshes at most once per configured interval.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooConfig;

class AchievementTicker extends TickerBase {
    final AchievementManager manager;
    private long lastRefreshMillis = 0;

    AchievementTicker(AchievementManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onTick(long elapsedMillis) {
        // lastRefreshMillis starts at 0, so the first tick refreshes; with a 5-second setting,
        // later ticks are skipped until 5000 ms have passed.
        if (WallClock.getTimeInMillis() - lastRefreshMillis >= ZooConfig.achievementRefreshSeconds * 1000) {
            manager.refresh();
            lastRefreshMillis = WallClock.getTimeInMillis();
        }
    }
}
