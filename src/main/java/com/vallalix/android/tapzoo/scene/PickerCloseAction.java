/*
 * Runs when the slot picker closes: it calls the battle dialog's onComplete callback if one was
 * given, then dismisses the battle dialog.
 */
package com.vallalix.android.tapzoo.scene;

class PickerCloseAction implements Runnable {
	final SlotPickerFactory factory;

	PickerCloseAction(SlotPickerFactory factory) {
		this.factory = factory;
	}

	@Override
	public void run() {
		if(factory.slotAction.dialog.onComplete != null)
			factory.slotAction.dialog.onComplete.run();
		factory.slotAction.dialog.dismiss();
	}
}
