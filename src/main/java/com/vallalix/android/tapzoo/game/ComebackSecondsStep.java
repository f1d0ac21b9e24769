/*
 * Achievement requirement that is satisfied once a set number of seconds has passed since the
 * achievement's completion time. isSatisfied polls the elapsed time. For a hidden achievement near
 * the target, it also registers one ComebackTimer on the wall clock, so completion can happen
 * between polls.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.util.TapZooLog;

class ComebackSecondsStep extends Requirement {
    private boolean timerScheduled;
    private final int targetSeconds;

    public ComebackSecondsStep(int seconds) {
        super("Come back in " + seconds + " seconds");
        this.targetSeconds = seconds;
    }

    private int secondsSince(Achievement2 a) {
        // Counts whole seconds with truncation, so 2999 ms counts as 2.
        return (int) ((WallClock.getTimeInMillis() - a.getCompletionTime()) / 1000);
    }

    @Override
    public int getWeight(AchievementData player) {
        return targetSeconds;
    }

    @Override
    public boolean isSatisfied(AchievementData stats, Achievement2 a) {
        if (a.isComplete()) return true;
        if (!a.isActive()) return false;

        // With a 300 second target and 250 seconds elapsed, 50 seconds remain.
        int secondsLeft = targetSeconds - secondsSince(a);
        if (secondsLeft <= 0) {
            TapZooLog.logInfo("ComebackSecondsAchievementStep", a
                    + " - secondsLeft <= 0  (" + secondsLeft + ")");
            return true;
        }
        // Schedule a completion timer once the remaining time is within the check frequency
        if (!this.timerScheduled && secondsLeft <= ZooConfig.sixtyValue
                && a.isHidden()) {
            TapZooLog.logInfo("ComebackSecondsAchievementStep", a
                    + " - secondsLeft <= checkFrequency  (" + secondsLeft + ")");
            // Set before the timer is registered, so later calls on this step never add a second
            // timer; nothing here resets it.
            this.timerScheduled = true;
            // End time is the remaining seconds from now.
            long endTime = (WallClock.getTimeInMillis() + secondsLeft * 1000L);
            TapZooLog.logInfo("ComebackSecondsAchievementStep", a
                    + " - endTime = " + endTime);
            WallClock.getInstance().addSecondaryListener(
                    new ComebackTimer(this, a, endTime));
        }
        return false;
    }

    @Override
    protected int getRawValue(AchievementData stats, Achievement2 a) {
        int seconds = secondsSince(a);
        // Capped at the target, so with a 300 second target and 420 seconds elapsed, progress
        // reads 300.
        return Math.min(targetSeconds, seconds);
    }
}
