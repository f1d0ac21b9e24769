/*
 * Opens a LandUpgradeDialog for the activity behind the no-space prompt's purchase flow, passing
 * the shared no-op runnable for all three callback arguments.
 */
package com.vallalix.android.tapzoo.dialog;

class LandPurchaseAction implements Runnable {
	final NoSpaceDialogAction parentAction;

	LandPurchaseAction(NoSpaceDialogAction flow) {
		this.parentAction = flow;
	}

	@Override
	public void run() {
		new LandUpgradeDialog(
				parentAction.flow.activity,
				parentAction.flow.activity.getPlayer(),
				parentAction.flow.activity.getGameGrid(),
				parentAction.flow.activity
						.getCurrencySale(),
				PurchasableListDialog2.noOpRunnable,
				PurchasableListDialog2.noOpRunnable,
				PurchasableListDialog2.noOpRunnable,
				parentAction.flow.activity
						.getIapService()).show();
	}
}
