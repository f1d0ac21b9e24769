/*
 * Filters player change notifications so the manager refreshes only when level, streak, session
 * count or points move, keeping a snapshot of the last values seen.
 */
package com.vallalix.android.tapzoo.game;

class LevelChangeWatcher implements PlayerListener {
    private int level;
    private int streakDays;
    private int sessionCount;
    private long points;
    final AchievementManager manager;

    LevelChangeWatcher(AchievementManager manager) {
        this.manager = manager;
        // The snapshot at construction means the first notification refreshes only on a real
        // change.
        snapshot();
    }

    private boolean hasChanged() {
        // Level, streak and session count trigger only on an increase, points on any change; a
        // drop in points triggers a refresh but a drop in level does not.
        return manager.player.getLevel() > level
                || manager.player.getStreakDays() > streakDays
                || manager.player.getSessionCount() > sessionCount
                || manager.player.getPoints() != points;
    }

    private void snapshot() {
        level = manager.player.getLevel();
        streakDays = manager.player.getStreakDays();
        sessionCount = manager.player.getSessionCount();
        points = manager.player.getPoints();
    }

    @Override
    public void onPlayerChanged() {
        if (hasChanged()) {
            manager.refresh();
            snapshot();
        }
    }
}
