// Stand-in of Amazon GameCircle: why the service is not ready.
package com.amazon.ags.api;

/**
 * GameCircle's status enum has more values than this one.
 */
public enum AmazonGamesStatus {
    /** The player has not signed in to the service. */
    SERVICE_NOT_OPTED_IN
}
