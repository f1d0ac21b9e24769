/*
 * Adapts a BattleProgress tracker to ProgressData by reading the tracker's won-battle map, the
 * activity's spawn manager, the player's experience and the static latest win and loss records.
 * Elapsed times are computed at call time against WallClock.
 */
package com.vallalix.android.tapzoo.game;

/**
 * Exposes the tracker's progress data to battle availability checks.
 */
class BattleProgressData implements ProgressData {
    final BattleProgress tracker;

    BattleProgressData(BattleProgress tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean hasWonDragon(String name) {
        // Keys are battle ids, as the tracker stores them.
        return tracker.wonDragons.containsKey(name);
    }

    @Override
    public boolean isAchievementComplete(String identifier) {
        AchievementDefinition type = AchievementRegistry.getInstance().getById(
                identifier);
        AchievementManager spawnManager = tracker.activity.getSpawnManager();
        // Returns false when the achievement id is unknown or the activity has no spawn manager
        // yet.
        return ((type != null) && (spawnManager != null)) ? spawnManager
                .findByType(type).isComplete() : false;
    }

    @Override
    public long getExperience2() {
        return tracker.getPlayer().getExperience();
    }

    @Override
    public Long getMillisSinceLatestWin() {
        // Returns null when no win has been recorded; otherwise the milliseconds since its
        // timestamp, so a current time of 10000 and a timestamp of 4000 give 6000.
        return (BattleProgress.latestWin == null) ? null : Long
                .valueOf(WallClock.getTimeInMillis()
                        - BattleProgress.latestWin.timestamp);
    }

    @Override
    public Long getMillisSinceLatestLoss() {
        return (BattleProgress.latestLoss == null) ? null : Long
                .valueOf(WallClock.getTimeInMillis()
                        - BattleProgress.latestLoss.timestamp);
    }
}
