/*
 * Opens the BaseAlertDialog purchase prompt for the flow's item, player, session and billing
 * service.
 */
package com.vallalix.android.tapzoo.dialog;

class PurchaseDialogAction implements Runnable {
	final ItemPurchaseFlow flow;

	PurchaseDialogAction(ItemPurchaseFlow flow) {
		this.flow = flow;
	}

	@Override
	public void run() {
		BaseAlertDialog.create(flow.activity, flow.item, flow.player,
				flow.purchaseSession, flow.iapManager).show();
	}
}
