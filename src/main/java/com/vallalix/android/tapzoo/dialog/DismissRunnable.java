/*
 * Dismisses its crossbreeding dialog when run; navigateToSlot posts it after showing the next
 * slot's dialog.
 */
package com.vallalix.android.tapzoo.dialog;

class DismissRunnable implements Runnable {
	private final CrossbreedingDialog owner;

	DismissRunnable(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        owner.dismiss();
	}
}
