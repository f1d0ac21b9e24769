package com.vallalix.android.tapzoo.iap.google;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseHelper;
import com.vallalix.android.tapzoo.stubbilling.BillingStore;
import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Billing through the Google Play store, also used on the Samsung platform. The store is connected
 * when the activity first sets the service's availability (the game is loaded after onResume, so
 * setupIap's first call is false) and disconnected by stop(); a paid answer is granted through
 * PurchaseHelper.
 */
public class GoogleBillingService implements BillingService, BillingStore.Listener {
	final ZooActivity activity;
	private final BillingStore store;
	private boolean setUp;

	public GoogleBillingService(ZooActivity activity) {
		this.activity = activity;
		store = new BillingStore(this);
	}

	public boolean isReady() {
		return setUp;
	}

	/**
	 * The argument is not read. Setup is tried only while not set up, and each attempt is reported
	 * to the activity, so a failed setup is tried again on the next call.
	 */
	public void setAvailable(boolean available) {
		if (!setUp) {
			setUp = store.startSetup();
			activity.onStoreChanged(setUp, false);
		}
	}

	public void purchase(String productId) {
		store.purchase(productId);
	}

	public void stop() {
		// Only clears the flag, so the next setAvailable runs setup again.
		setUp = false;
	}

	public void onPurchaseFinished(String sku, String purchaseToken) {
		IapProduct product = IapProduct.findBySku(sku);
		// An unknown sku or a missing token is only logged, and nothing is granted.
		if (purchaseToken == null || product == null) {
			TapZooLog.logInfo("IAPHelper", "Purchase of " + sku + " not paid");
		} else {
			PurchaseHelper.handlePurchase(activity, product, purchaseToken, false);
		}
	}
}
