/*
 * Next-arrow handler; it opens the slot after the current one, and the arrow is shown only when
 * such a slot exists.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class NextSlotClickListener extends ThrottledClickListener {
	private final CrossbreedingDialog owner;

	NextSlotClickListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onThrottledClick(View view) {
		owner.navigateToSlot(owner.slotIndex + 1);
	}

}
