/*
 * An immutable time-and-key record; CooldownManager stores each cooldown's start time in
 * expiryTime.
 */
package com.vallalix.android.tapzoo.scene;

public class Cooldown {
    public final long expiryTime;
    public final String key;

    public Cooldown(long expiryTimeVal, String keyVal) {
        this.expiryTime = expiryTimeVal;
        this.key = keyVal;
    }
}
