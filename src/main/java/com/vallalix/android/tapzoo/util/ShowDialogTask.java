/*
 * Shutdown-aware task that shows a prepared AlertBuilder when executed; DialogHelper posts it to
 * the UI thread.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.ShutdownAwareTask;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.AlertBuilder;

final class ShowDialogTask extends ShutdownAwareTask {
    final AlertBuilder dialog;

    ShowDialogTask(ZooActivity activity, AlertBuilder dialog) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    protected void execute() {
        dialog.show();
    }
}
