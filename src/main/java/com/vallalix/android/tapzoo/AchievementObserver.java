/*
 * Receives achievement-manager events and turns them into HUD updates: sparkles, badge image,
 * badge visibility, the arrow, and completion dialogs posted to the main thread.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementManagerListener;
import com.vallalix.android.tapzoo.util.TapZooLog;

class AchievementObserver implements AchievementManagerListener {
    final AchievementHud owner;

    AchievementObserver(AchievementHud owner) {
        this.owner = owner;
    }

    private void showCompletionDialog(final Achievement2 achievement) {
        TapZooLog.logErrorMessage("achievements", "completed an achievement: " + achievement);
        ZooActivity.postToMain(new AchievementDialogTask(this, owner.activity, achievement));
    }

    @Override
    public void onShowInit(Achievement2 achievement) {
        // Sparkles keep running until the next onTick hides them; refresh() keeps the arrow up
        // while hasPendingInit() is true.
        if (!achievement.isHidden()) {
            // Show the sparkles
            owner.showSparkles();
            // Ensure that the arrow gets displayed until 
            // the user activates the achievements screen.
            owner.refresh();
        }
    }

    @Override
    public void onBlockingChanged(boolean hasNew) {
        // A false value is ignored; the badge is never hidden here.
        if (hasNew) {
            owner.refreshBadgeImage();
            // Must precede refresh(), which shows the arrow only while the badge sprite is
            // visible.
            owner.getBadgeSprite().setVisible(true);
            owner.refresh();
        }
    }

    @Override
    public void onTick() {
        owner.hideSparkles();
    }

    @Override
    public void onComplete(Achievement2 a) {
        showCompletionDialog(a);
        owner.refreshBadgeImage();
        // Sparkles stay on while another achievement still waits for its intro.
        if (!owner.achievements.hasPendingInit()) {
            owner.hideSparkles();
        }
    }
}
