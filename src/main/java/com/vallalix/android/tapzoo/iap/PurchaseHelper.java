package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.dialog.ItemPurchaseFlow;
import com.vallalix.android.tapzoo.dialog.PurchaseHandler;
import com.vallalix.android.tapzoo.dialog.ValuePackCatalog;
import com.vallalix.android.tapzoo.game.AchievementDefinition;
import com.vallalix.android.tapzoo.game.AchievementRegistry;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.ArrayList;

/**
 * Provides convenience methods for taking a known good purchase and triggering IAP rewards.
 */
public class PurchaseHelper {
    /**
     * Adds the product's rewards to the player's holdings.
     *
     * @param activity Context needed by methods below.
     * @param product Describes what to grant.
     */
    static void grantPurchase(ZooActivity activity, IapProduct product) {
        PlayerData player = activity.getPlayer();
        // Rewards use the gold-to-coin ratio and currency sale in force at grant time.
        ArrayList<Price> rewards = product.getRewards(player, activity.getCurrencySale());
        TapZooLog.logInfo("IAPHelper", "Giving player " + rewards + " as a result of purchase");
        for (Price reward : rewards) {
            player.addPrice(reward);
        }

        // Immediately purchase value packs.
        if (product.isValuePack()) {
            // The pack's animal is bought by its catalog name through PurchaseHandler, with no
            // parent dialog and no completion callback.
            ItemPurchaseFlow flow = new ItemPurchaseFlow(activity.getPlayer(), activity.getGameGrid(),
                    activity.getCurrencySale(),
                    AnimalTypeRegistry.getInstance().getAnimalType(ValuePackCatalog.getInstance().getName(product),
                            false), activity, activity.iapService);
            // The order flag is keyed by the pack's animal name and recorded before that animal is
            // bought.
            PurchaseStore.getInstance().recordOrder(ValuePackCatalog.getInstance().getName(product));
            new PurchaseHandler(activity.getZooView(), activity.getPlayer(), activity.getGameGrid()).purchaseItem(
                    activity,
                    AnimalTypeRegistry.getInstance().getAnimalType(ValuePackCatalog.getInstance().getName(product),
                            false), flow, null, null);
        }

        // A product completes an achievement only when its SKU is also an achievement id.
        AchievementDefinition achieved = AchievementRegistry.getInstance().getById(product.getSku());
        if (achieved != null) {
            activity.getSpawnManager().findByType(achieved).complete();
        }
    }

    /**
     * Records the purchase and, unless it was already recorded, grants it and notifies the server.
     * @param activity The current activity.
     * @param product The purchased product.
     * @param purchaseToken The store's token for this purchase.
     * @param quantityOverride If true, the purchase is granted even when it was already recorded.
     */
    public static void handlePurchase(ZooActivity activity, IapProduct product, String purchaseToken,
                                      boolean quantityOverride) {
        // recordPurchase is always evaluated first, so the token is checked and queued even when
        // quantityOverride forces a repeat grant.
        if (recordPurchase(activity, product, purchaseToken) || quantityOverride) {
            grantPurchase(activity, product);
            notifyServer(activity, product);
        } else {
            TapZooLog.logErrorMessage("IAPHelper", "Halted rewards after duplicate order.");
            TapZooLog.logInfo("IAPHelper", "SourceStore is " + ZooConfig.platform.displayName);
        }
    }

    /**
     * Record that we're going to grant a purchase for the given SKU and token.
     * @return Whether the purchase was recorded.  If it is not, then it should not be granted.
     */
    static boolean recordPurchase(ZooActivity activity, IapProduct product, String purchaseToken) {
        boolean result = true;
        GameDatabase database = GameDatabase.getInstance(activity);
        // Purchases are deduplicated by store token. A null lookup means the token has not been
        // seen.
        if (database.getPurchase(purchaseToken) == null) {
            TapZooLog.logInfo("IAPHelper", "Recording new Purchase"
                    + " with token \"" + purchaseToken + "\" and sku \"" + product.getSku() + "\"");
            database.queuePurchase(new PurchaseRecord(product, purchaseToken));
        } else {
            TapZooLog.logErrorMessage("IAPHelper", "Purchase already recorded with token \"" + purchaseToken + "\".");
            result = false;
        }
        return result;
    }

    /**
     * Tell the server about the given item.
     */
    static void notifyServer(ZooActivity activity, IapProduct item) {
        // Tell the server which product was granted, on a background thread.
        postServerNotification(item.getSku(), item.getReward(activity.getPlayer(), activity.getCurrencySale()));
    }

    static void postServerNotification(String sku, Price reward) {
        // Posted to the background so the server call stays off the calling thread.
        ZooActivity.postToBackground(new ServerNotifier(sku, reward));
    }
}
