/*
 * Opens the training screen with the activity's player, grid, sale, purchase service, zoo view and
 * spawn manager, plus the shared no-op runnable as its last argument.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.TrainingScreen;

class ShowDialogRunnable implements Runnable {
	final ZooActivity activity;

	ShowDialogRunnable(ZooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new TrainingScreen(activity,
				activity.player, activity.getGameGrid(), activity.currencySale,
				activity.iapService,
				activity.getZooView(), 
				activity.getSpawnManager(),
				PurchasableListDialog2.noOpRunnable).show();
	}
}
