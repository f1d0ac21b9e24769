package com.vallalix.android.tapzoo.iap;

/**
 * In-app billing service used to start purchases.
 */
public interface BillingService {

    /**
     * Check if the service is ready or not.
     * @return true if the service is ready
     */
    public boolean isReady();

    /**
     * set the purchase service available status
     * @param available true if a billing plug-in can be serviced
     */
    public void setAvailable(boolean available);

    /**
     * initiate purchase
     * @param productId The identifier for the item to be purchased.
     */
    public void purchase(String productId);

    /**
     * stop the iap service
     */
    public void stop();
}
