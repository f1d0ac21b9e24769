/*
 * Previous-arrow handler; it opens the slot before the current one, and the arrow is shown only
 * when slotIndex is above zero.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class PreviousSlotClickListener extends ThrottledClickListener {
	private final CrossbreedingDialog owner;

	PreviousSlotClickListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onThrottledClick(View view) {
		owner.navigateToSlot(owner.slotIndex - 1);
	}

}
