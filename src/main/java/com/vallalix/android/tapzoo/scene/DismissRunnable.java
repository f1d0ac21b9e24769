/*
 * Back-button action that calls onHidden, which dismisses the dialog unless a restart is pending.
 */
package com.vallalix.android.tapzoo.scene;

class DismissRunnable implements Runnable {

	final BattleDialog dialog;

	DismissRunnable(BattleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.onHidden();
	}

}
