/*
 * Forwards each completed achievement from the progress store to the helper, which uploads it to
 * GameCircle; the other listener events are ignored.
 */
package com.vallalix.android.tapzoo.game;

/**
 * Submits achievements to GameCircle as soon as they are completed.
 */
class AchievementListener2 implements AchievementManagerListener {
    final AchievementHelper helper;

    AchievementListener2(AchievementHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onShowInit(Achievement2 achievement) {
    }

    @Override
    public void onComplete(Achievement2 achievement) {
        // submitAchievement skips the upload while the same ID is still pending, so repeated
        // completions are not resent.
        this.helper.submitAchievement(achievement.getId());
    }

    @Override
    public void onBlockingChanged(boolean success) {
    }

    @Override
    public void onTick() {
    }
}
