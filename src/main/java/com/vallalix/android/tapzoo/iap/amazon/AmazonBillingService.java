package com.vallalix.android.tapzoo.iap.amazon;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.google.GoogleBillingService;

/**
 * Billing through the Amazon store; the flow is the same as Google's, with Amazon as the store.
 */
public class AmazonBillingService extends GoogleBillingService {
	/**
	 * Adds no behaviour; every call runs GoogleBillingService's code for this activity.
	 */
	public AmazonBillingService(ZooActivity activity) {
		super(activity);
	}
}
