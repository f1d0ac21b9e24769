/*
 * Close button handler for the full-screen ad; it only dismisses the dialog.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class CloseAdClickListener implements View.OnClickListener {
	final FullScreenAdDialog dialog;
	CloseAdClickListener(FullScreenAdDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View view) {
		dialog.dismiss();
	}
}
