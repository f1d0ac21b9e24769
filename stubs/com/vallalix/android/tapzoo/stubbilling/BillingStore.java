// Stand-in of the app stores' in-app billing (Google Play, Samsung, Amazon): set-up always succeeds
// and every purchase is answered unpaid, unless a test has called payNextPurchase first.
package com.vallalix.android.tapzoo.stubbilling;

public class BillingStore {
	/** Receives the store's answer to a purchase; the token is null when nothing was paid. */
	public interface Listener {
		void onPurchaseFinished(String sku, String purchaseToken);
	}

	private static String nextPaidToken;

	private final Listener listener;

	public BillingStore(Listener listener) {
		this.listener = listener;
	}

	/** For tests only: the next purchase request is answered paid, with this purchase token. */
	public static synchronized void payNextPurchase(String purchaseToken) {
		nextPaidToken = purchaseToken;
	}

	private static synchronized String takePaidToken() {
		String token = nextPaidToken;
		nextPaidToken = null;
		return token;
	}

	/** Connects to the store; returns whether billing is supported. */
	public boolean startSetup() {
		return true;
	}

	public void purchase(String sku) {
		listener.onPurchaseFinished(sku, takePaidToken());
	}
}
