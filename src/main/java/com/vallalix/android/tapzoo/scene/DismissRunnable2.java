/*
 * Runnable that dismisses the given OfferPopup; OfferPopup attaches it to its close button.
 */
package com.vallalix.android.tapzoo.scene;

class DismissRunnable2 implements Runnable {

	final OfferPopup offer;

	DismissRunnable2(OfferPopup offer) {
		this.offer = offer;
	}

	@Override
	public void run() {
		offer.dismiss();
	}
}
