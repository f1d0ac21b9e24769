package com.vallalix.android.tapzoo.game;

import java.util.HashSet;
import java.util.Set;

class AchievementUtil {
    private AchievementUtil() {
    }

    /**
     * Kept in memory only, so dismissals are lost when the process restarts.
     */
    private static final Set<String> dismissedIds = new HashSet<String>();

    /**
     * Whether the init dialog of the achievement was dismissed, or the base
     * time is past the achievement's recorded time.
     */
    public static boolean isDismissed(PlayerData data, Achievement2 achievement) {
        // Also true when the base time is later than the achievement's recorded completion time.
        // The PlayerData argument is not read.
        return dismissedIds.contains(achievement.getId()) ||
                WallClock.getBaseTimeMillis() > achievement.getCompletionTime();
    }

    public static void markDismissed(Achievement2 achievement) {
        dismissedIds.add(achievement.getId());
        if (achievement.isActive() && achievement.canComplete()) {
            achievement.complete();
        }
    }
}
