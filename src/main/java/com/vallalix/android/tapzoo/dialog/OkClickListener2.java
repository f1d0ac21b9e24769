/*
 * Throttled OK-button handler for an alert.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class OkClickListener2 extends ThrottledClickListener {

    final BaseAlertDialog dialog;

    OkClickListener2(BaseAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View view) {
        // The alert closes first without its dismiss callback, and the OK action runs after it is
        // gone.
        dialog.dismissWithCallback(false);
        dialog.onOkClicked();
    }
}
