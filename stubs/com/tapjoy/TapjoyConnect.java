// Stand-in of the Tapjoy Connect SDK (ads and offers): connecting keeps the ids; reporting an action
// reaches no ad network.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
    private static TapjoyConnect instance;
    final String appId;

    private TapjoyConnect(String appId) {
        this.appId = appId;
    }

    /**
     * The secret key is ignored here; the SDK uses it for its requests.
     */
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        TapjoyConnectCore.init(context);
        instance = new TapjoyConnect(appId);
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void actionComplete(String actionId) {
    }
}
