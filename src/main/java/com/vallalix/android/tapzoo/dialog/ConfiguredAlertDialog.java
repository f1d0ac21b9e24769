/*
 * Alert whose message and OK action come from the AlertBuilder that made it, read at show and
 * click time rather than copied at construction.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class ConfiguredAlertDialog extends BaseAlertDialog {

    final AlertBuilder builder;

    ConfiguredAlertDialog(AlertBuilder builder, ZooActivity parent, Runnable onDismiss,
        boolean showCancel, String ok) {
        super(parent, onDismiss, showCancel, ok);
        this.builder = builder;
    }

    @Override
    public void onOkClicked() {
        // A builder with no OK callback makes OK simply close the dialog.
        if (builder.onOk != null) {
            builder.onOk.run();
        }
    }

    @Override
    public String getMessageText() {
        return builder.message;
    }
}
