/*
 * Throttled click handler that dismisses the crossbreeding dialog given to its constructor.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class DismissDialogClickListener extends ThrottledClickListener {
	final CrossbreedingDialog dialog;
	
	DismissDialogClickListener(CrossbreedingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onThrottledClick(View arg0) {
		dialog.dismiss();
	}
}
