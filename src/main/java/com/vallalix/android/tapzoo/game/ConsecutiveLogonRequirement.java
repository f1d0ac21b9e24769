package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

/** consecutive logons */
class ConsecutiveLogonRequirement extends Requirement {
    private final int count;

    /**
     * Sets a requirement that the player logs in on consecutive days
     * @param count the required number of consecutive logons
     */
    public ConsecutiveLogonRequirement(int count) {
        super("Log on " + count + " consecutive days");
        this.count = count;
    }

    /**
     * The weight equals the day count, so 3 of 5 days reads as 60%.
     */
    @Override
    public int getWeight(AchievementData gameState) {
        return count;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        return gameState.getStreakDays() >= count;
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        return gameState.getStreakDays();
    }

    /**
     * runAfterComplete is deliberately not run here, so the follow-up chain stops at this
     * requirement.
     */
    @Override
    public void onCompleted(ZooActivity activity, Runnable runAfterComplete) {
        // intentionally does nothing
    }
}
