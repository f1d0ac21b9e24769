// Stand-in of the Tapjoy Connect SDK (ads and offers): keeps the context and gives this device's id.
package com.tapjoy;

import android.content.Context;
import android.provider.Settings;

public class TapjoyConnectCore {
    private static String deviceId;

    public static void init(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's id (its Android id) as init found it; null before init or on a device without one, as the SDK gives it. */
    public static synchronized String getDeviceID() {
        return deviceId;
    }
}
