/*
 * Shows its SaleDialog when executed and hands the activity to ShutdownAwareTask;
 * SaleDialog.tryShowSale posts it.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ShutdownAwareTask;
import com.vallalix.android.tapzoo.ZooActivity;

class SaleDialogCallback extends ShutdownAwareTask {
	final SaleDialog dialog;

	SaleDialogCallback(SaleDialog dialog, ZooActivity activity) {
		super(activity);
		this.dialog = dialog;
	}

	@Override
	public void execute() {
		dialog.show();
	}
}
