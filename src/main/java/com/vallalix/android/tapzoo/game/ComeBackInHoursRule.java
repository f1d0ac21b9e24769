/*
 * Requirement met once a set number of whole hours have passed since the achievement's completion
 * time while it is active; a completed achievement always counts as met. The hour count doubles as
 * the weight.
 */
package com.vallalix.android.tapzoo.game;

import android.text.format.DateUtils;

class ComeBackInHoursRule extends Requirement {
    private final int hours;

    public ComeBackInHoursRule(int hours) {
        super("Come back in " + hours + " hours");
        this.hours = hours;
    }

    private int hoursSince(Achievement2 achievement) {
        long delay = WallClock.getTimeInMillis() - achievement.getCompletionTime();
        // Integer division rounds down to whole hours, so 150 minutes gives 2.
        return (int) (delay / DateUtils.HOUR_IN_MILLIS);
    }

    @Override
    public int getWeight(AchievementData achievementData) {
        return this.hours;
    }

    @Override
    public boolean isSatisfied(AchievementData achievementData, Achievement2 achievement) {
        return achievement.isComplete() || (achievement.isActive() && hoursSince(achievement) >= getWeight(achievementData));
    }

    @Override
    protected int getRawValue(AchievementData achievementData, Achievement2 achievement) {
        int hoursSince = hoursSince(achievement);
        // Progress is capped at the target, so 30 hours elapsed against 24 reports 24.
        return Math.min(this.hours, hoursSince);
    }

    @Override
    public boolean isUnsatisfied(AchievementData achievementData, Achievement2 achievement) {
        // This rule is either met or still pending, never failed.
        return false;
    }
}
