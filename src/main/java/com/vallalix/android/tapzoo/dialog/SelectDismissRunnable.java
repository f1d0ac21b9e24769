/*
 * Dismisses the crossbreeding dialog, then runs its onFinished callback when one is set.
 */
package com.vallalix.android.tapzoo.dialog;

class SelectDismissRunnable implements Runnable {
	final SelectAnimalDialogFactory factory;
	
	SelectDismissRunnable(SelectAnimalDialogFactory factory) {
		this.factory = factory;
	}
	
	public void run() {
		factory.clickListener.dialog.dismiss();
		if (factory.clickListener.dialog.onFinished != null) {
			factory.clickListener.dialog.onFinished.run();
		}
	}
}
