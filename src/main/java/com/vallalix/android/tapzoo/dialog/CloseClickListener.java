/*
 * Dismisses the AchievementDetailsDialog given at construction on every click of the view it is
 * set on.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final AchievementDetailsDialog dialog;

	CloseClickListener(AchievementDetailsDialog baseDialog) {
		dialog = baseDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
