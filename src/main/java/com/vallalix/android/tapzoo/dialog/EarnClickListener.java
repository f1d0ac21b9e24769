/*
 * Listens on the earn button of the purchase list. A click calls showExperienceInfo on the dialog,
 * which opens the offer wall dialog.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class EarnClickListener extends ThrottledClickListener {
    final PurchasableListDialog dialog;

    EarnClickListener(PurchasableListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        dialog.showExperienceInfo();
    }
}
