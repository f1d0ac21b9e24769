/*
 * Handles the message dialog's OK button: it runs the dialog's onOkClicked hook first, then
 * dismisses the dialog.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class OkClickListener extends ThrottledClickListener {
    final MessageDialog dialog;

    OkClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        dialog.onOkClicked();
        dialog.dismiss();
    }
}
