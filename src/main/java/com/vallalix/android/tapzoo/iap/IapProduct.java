package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.dialog.ValuePackCatalog;
import com.vallalix.android.tapzoo.dialog.ValuePackDialog;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.ObjectCategory;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.TimedBoost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Definition of IAP offers that may be available in the store.
 */
public class IapProduct extends AbstractAnimal {
    /**
     * Gold and coin products come in pairs with the same amount and the same price in cents. A
     * coin product converts its gold amount to coins at the player's rate.
     */
    public static final IapProduct VIAL_GOLD =
        new IapProduct("Vial of " + CurrencyType.stars.names.third, "10gold", "iap_10_gold", CurrencyType.stars, 10, 99);
    public static final IapProduct VIAL_COINS =
        new IapProduct("Vial of " + CurrencyType.coins.names.third, "coins_iap_icon", "iap_10_gold_to_coins", CurrencyType.coins, 10, 99);

    public static final IapProduct POUCH_GOLD =
        new IapProduct("Pouch of " + CurrencyType.stars.names.third, "22gold", "iap_22_gold", CurrencyType.stars, 22, 199);
    public static final IapProduct POUCH_COINS =
        new IapProduct("Pouch of " + CurrencyType.coins.names.third, "coins_iap_icon", "iap_22_gold_to_coins", CurrencyType.coins, 22, 199);

    public static final IapProduct CAN_GOLD =
        new IapProduct("Can of " + CurrencyType.stars.names.third, "60gold", "iap_60_gold", CurrencyType.stars, 60, 499);
    public static final IapProduct CAN_COINS =
        new IapProduct("Can of " + CurrencyType.coins.names.third, "coins_iap_icon", "iap_60_gold_to_coins", CurrencyType.coins, 60, 499);

    public static final IapProduct BOTTLE_GOLD =
        new IapProduct("Bottle of " + CurrencyType.stars.names.third, "125gold", "iap_125_gold", CurrencyType.stars, 125, 999);
    public static final IapProduct BOTTLE_COINS =
        new IapProduct("Bottle of " + CurrencyType.coins.names.third, "coins_iap_icon", "iap_125_gold_to_coins", CurrencyType.coins, 125, 999);

    public static final IapProduct JAR_GOLD =
        new IapProduct("Jar of " + CurrencyType.stars.names.third, "275gold", "iap_275_gold", CurrencyType.stars, 275, 1999);
    public static final IapProduct JAR_COINS =
        new IapProduct("Jar of " + CurrencyType.coins.names.third, "coins_iap_icon", "iap_275_gold_to_coins", CurrencyType.coins, 275, 1999);

    public static final IapProduct SATCHEL_GOLD =
        new IapProduct("Satchel of " + CurrencyType.stars.names.third, "700gold", "iap_700_gold", CurrencyType.stars, 700, 4999);
    public static final IapProduct SATCHEL_COINS =
        new IapProduct("Satchel of " + CurrencyType.coins.names.third, "coins_iap_icon", "iap_700_gold_to_coins", CurrencyType.coins, 700, 4999);

    public static final IapProduct TRUNK_GOLD =
        new IapProduct("Trunk of " + CurrencyType.stars.names.third, "1500gold", "iap_1500_gold", CurrencyType.stars, 1500, 9999);
    public static final IapProduct TRUNK_COINS =
        new IapProduct("Trunk of " + CurrencyType.coins.names.third, "coins_iap_icon", "iap_1500_gold_to_coins", CurrencyType.coins, 1500, 9999);

    /**
     * isValuePack compares by identity, so only this instance counts as a value pack.
     */
    public static final IapProduct VALUE_PACK =
        new IapProduct("Value Pack ", "coins_iap_icon", "iap_2_value_pack", CurrencyType.stars, 25, 199);

    /**
     * These two have null SKU, null currency and price 0. They sit in neither list that findBySku
     * searches.
     */
    public static final IapProduct REFER_FRIEND =
        new InviteFriendProduct("Refer a friend on Android", null, null, null, 0, 0);

    public static final IapProduct IAP_DISABLED =
        new DisabledProduct("In-app purchases are disabled at this time.", null, null, null, 0, 0);

    /**
     * This list order is the display order in the store.
     */
    public static List<IapProduct> purchasableProducts = Collections.unmodifiableList(Arrays.asList(new IapProduct[] {
            VIAL_GOLD, VIAL_COINS, POUCH_GOLD, POUCH_COINS, CAN_GOLD, CAN_COINS,
            BOTTLE_GOLD, BOTTLE_COINS, JAR_GOLD, JAR_COINS, SATCHEL_GOLD, SATCHEL_COINS, TRUNK_GOLD, TRUNK_COINS }));
    public static List<IapProduct> valuePackProducts =
            Collections.unmodifiableList(Arrays.asList(new IapProduct[] { VALUE_PACK }));

    private String sku;
    private CurrencyType currency;
    // Gold granted; for coin products, the gold that is converted into coins.
    private int amount;
    // Price in cents, such as 99 for $0.99.
    int price2;

    public IapProduct(String name,
                      String imgName,
                      String sku,
                      CurrencyType currency,
                      int amount,
                      int price) {
        super(name,
                0, 0,
                imgName,
                new Price(0L, CurrencyType.stars),
                57, 57,
                -1,
                Price.ZERO,
                false, null);
        this.sku = sku;
        this.currency = currency;
        this.amount = amount;
        this.price2 = price;
    }

    /**
     * Value packs are searched before regular packs. An unknown SKU returns null.
     */
    public static IapProduct findBySku (String sku) {
        for (IapProduct product : valuePackProducts) {
            if (product.getSku().equals(sku)) {
                return product;
            }
        }
        for (IapProduct product : purchasableProducts) {
            if (product.getSku().equals(sku)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Filters packs to those of the given currency, leaving out value packs and products without a price.
     * @param packs Initial list of packs to filter. Note that this list is not changed.
     * @param currencyType Specifies which currency packs should be retained.
     * @return The filtered list of products.
     */
    public static List<IapProduct> filterByCurrency(List<IapProduct> packs, CurrencyType currencyType) {
        List<IapProduct> usable = new ArrayList<IapProduct>();
        for (IapProduct product : packs) {
            // Requiring price2 != 0 excludes REFER_FRIEND and IAP_DISABLED.
            if (!product.isValuePack() && product.currency == currencyType && product.price2 != 0) {
                usable.add(product);
            }
        }
        return usable;
    }

    /**
     * List available IAPs in relevant order.
     *
     * @param hasIAPEnabled Whether the current platform will provide a reward.
     * @param playerLevel Used to decide which value packs should be shown right now.
     */
    public static List<IapProduct> getAvailableProducts(boolean hasIAPEnabled, int playerLevel) {
        // Result order: refer-a-friend, then value packs, then visible packs, or IAP_DISABLED
        // alone when IAP is off.
        ArrayList<IapProduct> results = new ArrayList<IapProduct>();
        if (FeatureToggle.IAPInvite.enabled) {
            results.add(REFER_FRIEND);
        }
        if (FeatureToggle.ValuePacks.enabled && hasIAPEnabled) {
            for (IapProduct pack : valuePackProducts) {
                if (ValuePackDialog.canShow(pack, playerLevel)) {
                    results.add(pack);
                }
            }
        }
        if (hasIAPEnabled) {
            for (IapProduct product : purchasableProducts) {
                if (product.isVisible()) {
                    results.add(product);
                }
            }
        } else {
            results.add(IAP_DISABLED);
        }
        return results;
    }

    private long computeAmount(TimedBoost boost, PlayerData player) {
        if (currency == CurrencyType.stars) {
            // Integer division truncates the bonus. For example, 125 with a 10 boost gives 125 +
            // 1250 / 100 = 137.
            return amount + amount * (boost.isAllowedFor(this)? boost.getBoostLevel() : 0) / 100L;
        } else {
            // The cast makes the multiplication long before any boost is added.
            long exchangeValue = (long) amount * player.getCurrentGoldToCoinRatio();
            return exchangeValue + exchangeValue * (boost.isAllowedFor(this) ? boost.getBoostLevel() : 0) / 100L;
        }
    }

    /**
     * Compares price per unit against item. For example, a 199-cent pack of 22 against a 4999-cent
     * pack of 700: 700 * (199 / 22) / 4999 ≈ 1.267, which rounds to 27.
     */
    private int savingsPercentOver(IapProduct item) {
        double ratio = ((double)item.price2 / item.amount);
        double improvement = (this.amount * ratio) / price2;
        return (int)Math.round((improvement - 1) * 100);
    }

    /**
     * Collections.min throws NoSuchElementException on an empty list.
     */
    public static IapProduct cheapest(List<IapProduct> sales) {
        return Collections.min(sales, new PriceComparator());
    }

    /**
     * Finds the cheapest available pack of this product's currency at the given player level.
     * @return Any item with the lowest price in that currency.
     */
    private IapProduct bestValueFor(int playerLevel) {
        // Always asks as if IAP is enabled, so the baseline is picked only from visible packs of
        // this currency.
        List<IapProduct> available = filterByCurrency(getAvailableProducts(true, playerLevel), currency);
        return cheapest(available);
    }

    /**
     * Figures out how many star, gold, or coins this should get the buyer.
     *
     * @param timedBoost The special events that might affect rewards.
     * @param player In the case that this would be a coin product, used to find the converted value.
     * @return The amount of the specified currency we should receive for this product.
     */
    public Price getReward(PlayerData player, TimedBoost timedBoost) {
        if (currency == CurrencyType.stars) {
            if (timedBoost.isAllowedFor(this)) {
                // Same truncating int arithmetic as computeAmount. For example, 22 with a 50 boost
                // gives 22 + 1100 / 100 = 33.
                return new Price(amount + amount * timedBoost.getBoostLevel() / 100, currency);
            }
            return new Price(amount, currency);
        } else {
            long exchangeValue = (long) amount * player.getCurrentGoldToCoinRatio();
            if (timedBoost.isAllowedFor(this)) {
                return new Price(exchangeValue + timedBoost.getBoostLevel() * exchangeValue / 100L, currency);
            }
            return new Price(exchangeValue, currency);
        }
    }

    public String getDescription(TimedBoost timedEvent, PlayerData player) {
        // Prefix how much more free content you get in the descriptive text.
        int savingsPercent = getFreeBonusPercent(player.getLevel());
        int timedEventBonus = timedEvent.getBoostLevel();
        if (isValuePack()) {
            // A value pack shows its star amount plus coins equal to the ratio times the catalog
            // multiplier. No boost applies.
            return String.format("Provides %s, %s and a " + ValuePackCatalog.getInstance().getName(this),
                    Price.formatAmount(amount, CurrencyType.stars),
                    Price.formatAmount(player.getCurrentGoldToCoinRatio()
                            * ValuePackCatalog.getInstance().getMultiplier(this), CurrencyType.coins));
        }
        if (timedEvent.isAllowedFor(this)) {
            // While a boost applies, only the savings percent is shown, and an empty string when
            // it is 0.
            return (savingsPercent == 0) ? "" : String.format("%d%% more free", savingsPercent);
        }
        String description = String.format("Provides %s (%d%% more free!)",
                Price.formatAmount(computeAmount(timedEvent, player), currency),
                savingsPercent + timedEventBonus);
        return description;
    }

    /**
     * Do whatever is necessary to initiate a purchase.
     *
     * @param activity The current activity, used by products that open other screens.
     * @param billingService Used to initiate the purchase.
     */
    public void launch(ZooActivity activity, BillingService billingService) {
        billingService.purchase(getSku());
    }

    /**
     * Makes a record of all of the currencies that must be conferred when we detect a good purchase for this product.
     *
     * @param player Properties from this object are used to do the exchange rate of gold to coins.
     * @param timedBoosts Adds the current boost percentage to the amount granted.
     * @return Each of star, gold, or coin should be granted once for each entry in this list.
     */
    public ArrayList<Price> getRewards(PlayerData player, TimedBoost timedBoosts) {
        ArrayList<Price> result = new ArrayList<Price>();
        // A value pack grants two unboosted entries. Every other product grants the single
        // getReward price.
        if (isValuePack()) {
            result.add(new Price(amount, CurrencyType.stars));
            result.add(new Price(player.getCurrentGoldToCoinRatio()
                    * ValuePackCatalog.getInstance().getMultiplier(this), CurrencyType.coins));
        } else {
            result.add(getReward(player, timedBoosts));
        }
        return result;
    }

    @Override
    public String getThumbnailDirectory() {
        return "CurrencyIcons/";
    }

    @Override
    public ObjectCategory getCategory() {
        return null;
    }

    public boolean isValuePack() {
        return this == VALUE_PACK;
    }

    /**
     * Get the amount of the given item that the described product grants.
     * <br> Note: The currency must also be looked up for this amount to be relevant.
     */
    public int getAmount() {
        return amount;
    }

    /**
     * Find the type of currency which this product grants.
     * <br> Note: The amount must also be looked up for this type to be relevant.
     */
    public CurrencyType getCurrency() {
        return currency;
    }

    /**
     * Find the amount of money which this product costs in cents.
     */
    public int getPrice2() {
        return price2;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String getTypeName() {
        throw new UnsupportedOperationException("Implement me");
    }

    public boolean isVisible() {
        if (currency == null) {
            // Not a pack.
            return true;
        }
        boolean result = true;
        switch (ZooConfig.platform) {
        case GOOGLE:
            // On GOOGLE and SAMSUNG, packs priced at 100 cents or less are hidden, so the 99-cent
            // vials are not listed there.
            if (price2 <= 100) {
                result = false;
            }
            break;
        case SAMSUNG:
            if (price2 <= 100) {
                result = false;
            }
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Returns how many percent more this product gives per unit of price than the cheapest available pack of the
     * same currency, where 0 means this is that pack.
     *
     * @param playerLevel Needed to determine which packs are available.
     * @return The rounded percentage of extra value compared to the cheapest pack.
     */
    public int getFreeBonusPercent(int playerLevel) {
        IapProduct currentBest = bestValueFor(playerLevel);
        // Compared by identity against the cheapest visible pack of this currency.
        if (currentBest == this) {
            // The cheapest pack is the baseline.
            return 0;
        }
        return savingsPercentOver(currentBest);
    }
}
