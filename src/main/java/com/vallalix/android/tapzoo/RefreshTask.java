package com.vallalix.android.tapzoo;

/**
 * Update the time when the achievements were last seen.
 */
class RefreshTask implements Runnable {
    final AchievementHud owner;

    RefreshTask(AchievementHud owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateSeenTime();
    }
}
