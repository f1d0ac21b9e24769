// Stand-in of Amazon GameCircle: tells the game whether the service is ready.
package com.amazon.ags.api;

public interface AmazonGamesCallback {
    void onServiceReady();

    void onServiceNotReady(AmazonGamesStatus status);
}
