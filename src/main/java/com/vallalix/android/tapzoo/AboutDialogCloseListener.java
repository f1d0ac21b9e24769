/*
 * Closes the about dialog it was built with when the exit control is clicked, with clicks filtered
 * by the throttled listener base class.
 */
package com.vallalix.android.tapzoo;

import android.view.View;

import com.vallalix.android.tapzoo.dialog.ThrottledClickListener;

class AboutDialogCloseListener extends ThrottledClickListener {
    final AboutDialog aboutDialog;

    AboutDialogCloseListener(AboutDialog aboutDialog) {
        this.aboutDialog = aboutDialog;
    }

    @Override
    public void onThrottledClick(View v) {
        aboutDialog.dismiss();
    }
}
