/*
 * Listens to the grid for the land upgrade dialog. On a level change it runs the completion
 * callbacks on the GL thread and posts a task that resets and closes the dialog.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.NoOpGridListener;

class LandUpgradeGridListener extends NoOpGridListener {
    final LandUpgradeDialog dialog;
    final ZooActivity activity;

    LandUpgradeGridListener(LandUpgradeDialog dialog,
                               ZooActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onLevelChanged() {
        ZooActivity.performGLTask(new UpgradeDoneTask(this));
        activity.postTask(new LandUpgradeCloseListener(this, activity));
    }
}
