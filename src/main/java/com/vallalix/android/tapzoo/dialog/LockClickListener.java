/*
 * Click handler on the lock overlay; it hands off to onUnlockClicked, which either confirms the
 * unlock or offers currency.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class LockClickListener extends ThrottledClickListener {
	private final CrossbreedingDialog owner;

	LockClickListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onThrottledClick(View view) {
		owner.onUnlockClicked();
	}

}
