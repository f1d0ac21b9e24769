package com.vallalix.android.tapzoo;

/**
 * Static configuration flags and settings.
 */
public class ZooConfig {

    public static boolean flagA = false;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static Marketplace platform = Marketplace.GOOGLE;

    public static int sixValue = 6;
    public static int sixtyValue = 60;

    private ZooConfig() {
        // Not instantiable.
    }

    /**
     * @return true iff flag A is enabled and flag B is not.
     */
    public static boolean isFlagEnabled() {
        return !flagB && flagA;
    }

    public static String getPlatformName() {
        return platform.name;
    }

}
