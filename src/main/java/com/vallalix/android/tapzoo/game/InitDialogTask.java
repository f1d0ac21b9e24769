/*
 * Shows a started achievement's message popup through the activity's dialog factory. The
 * achievement is marked dismissed either when the popup is dismissed or when it cannot be opened.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.scene.MessagePopup;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

class InitDialogTask extends ActivityDialogFactory {
    final AchievementEventListener listener;
    final Achievement2 achievement;

    InitDialogTask(AchievementEventListener listener, ZooActivity activity,
            Achievement2 achievement) {
        super(activity);
        this.listener = listener;
        this.achievement = achievement;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The dismiss task reads this task's achievement field.
        DialogDismissTask onDismiss = new DialogDismissTask(this);
        return new MessagePopup(activity, achievement, onDismiss);
    }

    @Override
    protected void onOpenFailed() {
        ErrorReporter
                .report(new ContinuableException(
                        "Skipped showing init dialog for: " + achievement));
        AchievementUtil.markDismissed(achievement);
    }
}
