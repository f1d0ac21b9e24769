/*
 * Nursery icon tap handler that opens the training screen, first putting the zoo layer into multi
 * mode when one exists.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialog.TrainingScreen;
import com.vallalix.android.tapzoo.tools.DialogMode;

class NurseryDialogAction implements Runnable {
    final NurseryIndicator nurseryIndicator;
    final ZooActivity activity;

    NurseryDialogAction(NurseryIndicator nurseryIndicator, ZooActivity activity) {
        this.nurseryIndicator = nurseryIndicator;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a zoo layer the mode change is skipped, but the training screen still opens.
        if (activity.getZooLayer()!= null) {
            activity.getZooLayer().setMode(DialogMode.MULTI);
            }
        new TrainingScreen(nurseryIndicator.activity, null).show();
    }

}
