/*
 * Handles row taps in the in-app purchase list. It reads the tapped IapProduct, launches it on the
 * activity through the dialog's billing service, then calls finishAndNotify on the dialog.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.iap.IapProduct;

class PurchasableItemClickListener extends ThrottledItemClickListener {
    final PurchasableListDialog dialog;

    PurchasableItemClickListener(PurchasableListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledItemClick(AdapterView parent, View view,
                                     int position, long id) {
        // The item comes from the adapter at the clicked position, so the list must hold only
        // IapProduct values.
        IapProduct item = (IapProduct) parent.getItemAtPosition(position);
        item.launch(dialog.activity, dialog.getIapManager());
        dialog.finishAndNotify();
    }
}
