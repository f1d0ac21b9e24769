package com.vallalix.android.tapzoo;

/**
 * Static configuration flags and settings.
 */
public class ZooConfig {

    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static boolean flagC = false;
    public static boolean devServer, debugBuild, unlockGameState, DEBUG, DEBUG_LOGGING, showPromoIcon,
            skipAssetPreload, testMenuEnabled;
    public static int achievementRefreshSeconds = 60;
    /**
     * Base URL of a game server to use instead of the hosts in TapZooServer, e.g.
     * http://127.0.0.1:8080 (tests); also the network probe of the retry dialogs.
     */
    public static String serverUrl = System.getProperty("tapzoo.serverUrl");
    public static Marketplace platform = Marketplace.GOOGLE;

    public static int sixValue = 6;
    public static int sixtyValue = 60;

    private ZooConfig() {
        // Not instantiable.
    }

    /**
     * @return true iff debug mode is enabled and test mode is not.
     */
    public static boolean showFps() {
        return !testMode && debugMode;
    }

    /** The address the retry dialogs probe for a network: the game server when one is set. */
    public static String connectionCheckUrl() {
        return serverUrl != null ? serverUrl + "/" : "https://www.google.com";
    }

    public static String getPlatformName() {
        return platform.name;
    }

}
