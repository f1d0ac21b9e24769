/*
 * Touch handler for the achievement badge. On tap it switches the zoo layer to MULTI mode, marks
 * the intro as seen and refreshes the arrow before the inherited run() continues.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.AchievementsDialog;
import com.vallalix.android.tapzoo.tools.DialogMode;

class ArrowDialogTask extends ActivityDialogFactory {
    final AchievementHud owner;
    final ZooActivity activity;

    ArrowDialogTask(AchievementHud owner, ZooActivity newActivity, ZooActivity activity) {
        super(newActivity);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // Records the viewing time, so hasNewerAchievement() counts only completions after this
        // moment.
        owner.updateSeenTime();
        return new AchievementsDialog(activity, owner.achievements, (Runnable) null);
    }

    @Override
    public void run() {
        activity.getZooLayer().setMode(DialogMode.MULTI);
        owner.onDismissed();
        
        super.run();
    }
}
