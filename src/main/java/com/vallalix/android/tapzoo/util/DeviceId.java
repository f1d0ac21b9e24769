/*
 * Produces a device identifier by trying a stored id, then the Android id, then the IMEI, and
 * finally a newly generated id, keeping the first that passes isValidId. A static context feeds
 * each new instance, and getCachedId computes the id once and reuses it until setContext clears
 * it.
 */
package com.vallalix.android.tapzoo.util;

import android.content.Context;

import com.tapjoy.TapjoyConnectCore;

import java.math.BigInteger;

public class DeviceId {
    private static String cachedId = null;
    private static Context context = null;
    private final DeviceIds source;

    public static String getCachedId() {
        if (cachedId == null)
            cachedId = new DeviceId().getID();
        return cachedId;
    }

    public static String getTapjoyDeviceId() {
        return TapjoyConnectCore.getDeviceID();
    }

    public static void setContext(Context context) {
        DeviceId.context = context;
        // Clearing the cache makes the next getCachedId recompute the id from the new context.
        cachedId = null;
    }

    public DeviceId() {
        this(new DeviceIds(context));
    }

    protected DeviceId(DeviceIds source) {
        this.source = source;
    }

    public static Context getContext() {
        return context;
    }

    protected boolean isValidId(String id) {
        // Rejects null, the two listed fixed values and any string made only of zeros, such as
        // "0000".
        return id != null && !id.equals("9774d56d682e549c") &&
                !id.equals("unknown") && !id.matches("0+");
    }

    public String getID() {
        String id = source.getOrCreateId();
    
        if (!isValidId(id)) {
            id = source.getAndroidId();
            if (!isValidId(id)) {
                id = source.getImei();
                if (!isValidId(id)) {
                    id = source.generateId();
                }
            }
        }
        return id;
    }
    
    public BigInteger getIdAsBigInteger() {
        // Dashes are removed and the rest is read as base 16, so an id with other non-hex
        // characters makes BigInteger throw NumberFormatException.
        String uuidWithoutDashes = getID().replace("-", "");
        return new BigInteger(uuidWithoutDashes, 16);
    }
}
