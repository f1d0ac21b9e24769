/*
 * Attached to an alert's cancel button. When DismissListener calls onDismissed, the alert closes
 * and its dismiss callback runs.
 */
package com.vallalix.android.tapzoo.dialog;

import android.content.DialogInterface;

class CancelDismissListener extends DismissListener {

    final BaseAlertDialog dialog;

    CancelDismissListener(BaseAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onDismissed(DialogInterface dialogInterface) {
        dialog.dismissWithCallback(true);
    }
}
