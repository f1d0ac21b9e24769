// Stand-in of the Heyzap SDK (social check-ins): a check-in shows the SDK's check-in popup as a plain
// dialog (the game's name or the given message); nothing is sent to any service.
package com.heyzap.sdk;

import android.app.AlertDialog;
import android.content.Context;

public class HeyzapLib {
    private static int flags;

    public static void setFlags(int newFlags) {
        flags = newFlags;
    }

    /**
     * Does nothing in this stub, unlike the SDK, which sets itself up here.
     */
    public static void load(Context context) {
    }

    public static void checkin(Context context) {
        checkin(context, null);
    }

    public static void checkin(Context context, String message) {
        new AlertDialog.Builder(context).setTitle("Check in")
                .setMessage(message != null ? message : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setPositiveButton("Check in", null).setNegativeButton("Cancel", null).show();
    }
}
