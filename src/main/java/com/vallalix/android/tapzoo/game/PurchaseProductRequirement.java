/*
 * Met once the in-app product with the given SKU has been purchased. The check goes to the game
 * database each time and ignores the achievement state. Weight and raw value are both in 0..1, so
 * this requirement alone shows either 0 or 100 percent; completing it just runs the callback.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.persistence.GameDatabase;

/** purchase a given product */
class PurchaseProductRequirement extends Requirement {
    private final String productId;

    /**
     * Requirement that a product is purchased
     * @param sku the SKU for the product
     */
    public PurchaseProductRequirement(String sku) {
        // The SKU must match a known product, because its name is read while the requirement is
        // built.
        super("Purchase " + IapProduct.findBySku(sku).getName());
        this.productId = sku;
    }

    @Override
    public int getWeight(AchievementData gameState) {
        return 1;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        return GameDatabase.getDefaultInstance().isPurchased(IapProduct.findBySku(productId));
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        // Mirrors isSatisfied as 0 or 1, to match the weight of 1.
        return GameDatabase.getDefaultInstance().isPurchased(IapProduct.findBySku(productId)) ? 1 : 0;
    }

    @Override
    public void onCompleted(ZooActivity activity, Runnable runAfterComplete) {
        runAfterComplete.run();
    }
}
