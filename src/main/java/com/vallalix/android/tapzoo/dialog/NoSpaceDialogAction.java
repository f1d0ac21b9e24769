/*
 * Shows a fixed no-space alert whose OK callback runs LandPurchaseAction to open the land upgrade
 * dialog; ItemPurchaseFlow posts it when the grid has no room.
 */
package com.vallalix.android.tapzoo.dialog;

class NoSpaceDialogAction implements Runnable {
	final ItemPurchaseFlow flow;

	NoSpaceDialogAction(ItemPurchaseFlow flow) {
		this.flow = flow;
	}

	@Override
	public void run() {
		AlertBuilder builder = new AlertBuilder(flow.activity);
		String message = "You don't have a place on your map to put anything" +
				" new. Get more land, pick up trash, or rearrange your kingdom!" +
				" Do you want to purchase land now?";
		builder.setMessage(message);
		builder.setOkCallback(new LandPurchaseAction(this));
		builder.show();
	}
}
