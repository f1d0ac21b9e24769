/*
 * A task posted after the grid's level changes. It resets the land upgrade dialog's views and
 * dismisses the dialog; ShutdownAwareTask runs it through execute.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ShutdownAwareTask;
import com.vallalix.android.tapzoo.ZooActivity;

class LandUpgradeCloseListener extends ShutdownAwareTask {
    final LandUpgradeGridListener listener;

    LandUpgradeCloseListener(LandUpgradeGridListener listener,
                                ZooActivity activity) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void execute() {
        listener.dialog.resetDialog();
    }

}
