/*
 * Click handler for the element guide's cancel button, wired in ElementGuideDialog.onCreate.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

/** 
 * Dismiss the element guide dialog.
 */
class CloseElementGuideListener implements View.OnClickListener {
	final ElementGuideDialog dialog;

	CloseElementGuideListener(ElementGuideDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
