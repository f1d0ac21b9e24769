/*
 * Runnable that closes the given popup, as returned by its getCloseTask.
 */
package com.vallalix.android.tapzoo;

class PopupCloseTask implements Runnable {
	final PopupLayer popup;

	PopupCloseTask(PopupLayer popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.close();
	}
}
