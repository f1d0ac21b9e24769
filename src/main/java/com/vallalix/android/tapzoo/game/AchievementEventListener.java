/*
 * Reacts to single achievement events. Completion plays level-up music or sets the tutorial flag
 * for particular ids, then queues the reward work on the GL thread. Starting an achievement that
 * has a message opens its init dialog.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.MusicController;

class AchievementEventListener implements AchievementListener {
    final AchievementManager manager;
    final ZooActivity activity;

    AchievementEventListener(AchievementManager manager, ZooActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onCompleted(Achievement2 achievement) {
        // Only the "l4" id triggers the music.
        if (achievement.getId().equals("l4")) {
            MusicController.playLevelUpMusic(activity, true);
        }
        if (achievement.getId().equals("tutEnd")) {
            manager.tutorialComplete = true;
        }
        // Perform the completion effects on the GL thread.
        ZooActivity.performGLTask(new AchievementTask(this, achievement));
    }

    @Override
    public void onStarted(Achievement2 achievement) {
        // Achievements without a message start with no dialog.
        if (achievement.getDefinition().getMessage() != null) {
            new InitDialogTask(this, manager.activity, achievement).run();
        }
    }
}
