/*
 * Callback for AnimalPurchaseDialog: it runs onDismiss, logs the purchase against the current
 * set's id, and then dismisses the battlebook dialog.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;

class ConfirmRunnable implements Runnable {

	final ConfirmPurchaseTask task;

	ConfirmRunnable(ConfirmPurchaseTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.dialog.onDismiss.run();
		AnalyticsLogger.getInstance().logBattlebookBought(task.listener.dialog.battleInfo.getId());
		task.listener.dialog.dismiss();
	}

}
