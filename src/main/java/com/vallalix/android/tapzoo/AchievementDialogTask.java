/*
 * Shows the dialog for one completed achievement. AchievementObserver posts it to the main thread,
 * and as a ShutdownAwareTask its body is skipped once the activity is shut down. The achievement's
 * definition picks which dialog class is used.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialog.AchievementMessage;
import com.vallalix.android.tapzoo.dialog.BookDialog;
import com.vallalix.android.tapzoo.dialog.ItemMessageDialog;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.util.TapZooLog;

class AchievementDialogTask extends ShutdownAwareTask {
    final AchievementObserver observer;
    final Achievement2 achievement;

    AchievementDialogTask(AchievementObserver observer,
            ZooActivity newActivity, Achievement2 a) {
        super(newActivity);
        this.observer = observer;
        this.achievement = a;
    }

    @Override
    protected void execute() {
        TapZooLog.logErrorMessage("achievements", "about to pop achievement completed dialog: " + achievement);
        // Custom-dialog achievements are shown even when hidden; the hidden check below applies
        // only to the standard message.
        if (achievement.getDefinition().usesCustomDialog()) {
            if (achievement.getDefinition().usesBookDialog()) {
                BookDialog dialog = new BookDialog(observer.owner.activity, achievement);
                dialog.show();
            } else {
                ItemMessageDialog dialog = new ItemMessageDialog(observer.owner.activity, achievement);
                dialog.show();
            }
        } else {
            if (!achievement.isHidden()) {
                AchievementMessage dialog = new AchievementMessage(observer.owner.activity, achievement);
                dialog.show();
            }
        }


    }
}
