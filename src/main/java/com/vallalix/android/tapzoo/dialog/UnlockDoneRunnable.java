/*
 * OK callback of the unlock confirmation: it buys the shown slot, then shows the selection boxes
 * and redraws.
 */
package com.vallalix.android.tapzoo.dialog;

class UnlockDoneRunnable implements Runnable {

	private final CrossbreedingDialog owner;

	UnlockDoneRunnable(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.player.purchaseSlot(owner.slotIndex);
		owner.showAnimalSelectionBoxes();
		owner.refresh();
	}
}
