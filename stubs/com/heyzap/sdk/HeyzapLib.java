// Stand-in of the Heyzap SDK (social check-ins): nothing is shown and nothing is sent.
package com.heyzap.sdk;

import android.content.Context;

public class HeyzapLib {
    private static int flags;

    public static void setFlags(int newFlags) {
        flags = newFlags;
    }

    public static void load(Context context) {
    }

    public static void checkin(Context context) {
    }

    public static void checkin(Context context, String message) {
    }
}
