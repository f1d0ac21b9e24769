/*
 * Dismisses the given SaleDialog on each click of the view it is set on.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class SaleCloseListener implements View.OnClickListener {
	final SaleDialog dialog;

	SaleCloseListener(SaleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
