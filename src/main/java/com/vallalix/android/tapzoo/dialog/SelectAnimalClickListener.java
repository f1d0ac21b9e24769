/*
 * Opens an animal selection dialog for one slot; the factory's run posts the open to the main
 * thread, with a retry.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class SelectAnimalClickListener extends ThrottledClickListener {
	final CrossbreedingDialog dialog;
	final SlotClickHandler slotHandler;

	SelectAnimalClickListener(CrossbreedingDialog dialog, SlotClickHandler slotHandler) {
		this.dialog = dialog;
		this.slotHandler = slotHandler;
	}
	
	@Override
	public void onThrottledClick(View arg0) {
		new SelectAnimalDialogFactory(this, dialog.activity).run();
	}
}
