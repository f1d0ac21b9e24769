/*
 * Billing marketplaces a build can target, each with a display name and a lowercase name derived
 * from it, e.g. "Amazon" gives "amazon".
 */
package com.vallalix.android.tapzoo;

public enum Marketplace {
    GOOGLE("Google"), AMAZON("Amazon"), SAMSUNG("Samsung");
    public final String name;
    public final String displayName;

    Marketplace(String displayName) {
        this.name = displayName.toLowerCase();
        this.displayName = displayName;
    }

    public boolean isNotSamsung() {
        return this != SAMSUNG;
    }

    public boolean isGoogle() {
        return this == GOOGLE;
    }

    public boolean isNotGoogle() {
        return this != GOOGLE;
    }

    /**
     * isNotSamsung, isNotSamsungStore and isNotSamsungBilling give identical results for every
     * constant.
     */
    public boolean isNotSamsungStore() {
        return this != SAMSUNG;
    }

    public boolean isNotSamsungBilling() {
        return this != SAMSUNG;
    }
}
