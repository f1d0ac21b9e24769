/*
 * Logs the SKU, then reports the completed purchase and its reward to the game server.
 * PurchaseHelper posts it to a background thread.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.TapZooLog;

final class ServerNotifier implements Runnable {
    final String sku;
    final Price reward;

    ServerNotifier(String sku, Price reward) {
        this.sku = sku;
        this.reward = reward;
    }

    @Override
    public void run() {
        TapZooLog.logInfo("IAPHelper", "Notifying server of sku: " + sku);
        new TapZooServer().iapCompleted(sku, reward);
    }
}
