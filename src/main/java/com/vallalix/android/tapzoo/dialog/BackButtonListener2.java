/*
 * Dismisses the owning PurchasableListDialog2 whenever ThrottledClickListener passes a click on to
 * onThrottledClick.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class BackButtonListener2 extends ThrottledClickListener {
	final PurchasableListDialog2 owner;

	BackButtonListener2(PurchasableListDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void onThrottledClick(View v) {
		owner.dismiss();
	}
}
