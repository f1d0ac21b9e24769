/*
 * Dismiss listener that finishes the SD-card monitor's activity, so any way of dismissing the
 * dialog also ends the activity.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialog.DismissListener;

class SDcardDialogListener extends DismissListener {
    final SDcardMonitor sdcardMonitor;

    SDcardDialogListener(SDcardMonitor sdcardMonitor) {
        this.sdcardMonitor = sdcardMonitor;
    }

    @Override
    protected void onDismissed(DialogInterface dialog) {
        sdcardMonitor.activity.finish();
    }
}
