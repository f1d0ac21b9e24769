/*
 * Handles the back button of the land upgrade dialog: when its click callback fires, it dismisses
 * that dialog.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class BackButtonListener extends ThrottledClickListener {
    final LandUpgradeDialog dialog;

    BackButtonListener(LandUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        dialog.dismiss();
    }

}
