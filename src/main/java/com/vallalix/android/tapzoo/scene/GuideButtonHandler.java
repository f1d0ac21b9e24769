/*
 * Opens the element guide dialog when the battle screen's guide button is tapped.
 */
package com.vallalix.android.tapzoo.scene;

class GuideButtonHandler implements Runnable {
	final BattleDialog2 dialog;

	GuideButtonHandler(BattleDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		new GuideDialogFactory(this, dialog.activity).run();
	}
}
