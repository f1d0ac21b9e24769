// Stand-in of the Tapjoy Connect SDK (ads and offers): keeps the context and gives this device's id.
package com.tapjoy;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class TapjoyConnectCore {
    private static String deviceId;

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0) {
            deviceId = androidId;
        }
    }

    /** The Android id once init has run; before that, or without one, an id made up once for this run. Never null. */
    public static synchronized String getDeviceID() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}
