/*
 * Listens on a message dialog's cancel button. Its onDismissed hook dismisses that MessageDialog,
 * which also runs the dialog's optional dismiss callback.
 */
package com.vallalix.android.tapzoo.dialog;

import android.content.DialogInterface;

class DialogCancelListener extends DismissListener {
    final MessageDialog dialog;

    DialogCancelListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onDismissed(DialogInterface dialog2) {
        dialog.dismiss();
    }
}
