/*
 * Holds the SKU and store token of one purchase. A null product gives a null SKU instead of
 * throwing.
 */
package com.vallalix.android.tapzoo.iap;

public class PurchaseRecord {
    private String sku;
    private String token;
    
    public PurchaseRecord(IapProduct product, String token) {
    	sku = product == null ? null : product.getSku();
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getSku() {
        return sku;
    }
}
