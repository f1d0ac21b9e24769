/*
 * Finishes the SD-card monitor's activity when the monitored dialog is cancelled, such as with the
 * back key.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

class SDcardCancelListener implements DialogInterface.OnCancelListener {
    final SDcardMonitor sdcardMonitor;

    SDcardCancelListener(SDcardMonitor sdcardMonitor) {
        this.sdcardMonitor = sdcardMonitor;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        sdcardMonitor.activity.finish();
    }
}
