/*
 * A list adapter for in-app purchase products, built on PurchasableItemAdapter2. IapProduct
 * supplies the products for the player's level and for whether billing is enabled, and a
 * PurchaseComparator over the active boost orders them. The base class binds each row. This class
 * then overrides the price, image, name and description using the boost, and adds an expiry line
 * for value packs that shows the time left since purchase.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PriceTable;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.PurchaseComparator;
import com.vallalix.android.tapzoo.util.TimeFormatter;

/**
 * Adapter to show a list of {@link IapProduct}.
 */
public class PurchasableItemAdapter extends PurchasableItemAdapter2<IapProduct> {
    /**
     * The active boost. It decides which rows count as discounted and feeds each product's reward
     * and description.
     */
    private TimedBoost playerState;

    public PurchasableItemAdapter(LayoutInflater inflater,
                                  PlayerData player,
                                  TimedBoost boost,
                                  boolean enableIap) {
        super(IapProduct.getAvailableProducts(enableIap,
                                              player.getLevel()),
              inflater,
              player,
              null,
              new PurchaseComparator<>(boost));
        this.playerState = boost;
    }

    private boolean isDiscounted(IapProduct item) {
        return playerState.isAllowedFor(item);
    }

    private void bindExpiry(IapProduct product, View view) {
        TextView expiry = (TextView) view.findViewById(R.id.periodic_harvest);
        if (product.isValuePack()) {
            long purchaseTime = GameDatabase.getDefaultInstance().getPurchaseTime(product);
            // Purchase time is in milliseconds and is divided down to seconds before the pack
            // duration is added. For example, a purchase at 1,000,000 ms with a 3,600 duration
            // expires at 4,600.
            long expiryTime = purchaseTime / 1000 +
                    ValuePackCatalog.getInstance().getDuration(product);
            // With now at 2,000 seconds, the row in the example above shows 2,600 seconds left.
            long now = WallClock.getInstance().getCurrentTime() / 1000;
            CharSequence timeText = TimeFormatter.formatDuration(expiryTime - now);
            expiry.setText("Expires in " + timeText);
            expiry.setVisibility(View.VISIBLE);
        } else {
            expiry.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(IapProduct item, View convertView, ViewGroup parent) {
        // The base class binds the common fields first. The expiry row is then set to shown or
        // hidden for every product, so a reused view never keeps an old expiry text.
        View view = super.getView(item, convertView, parent);
        bindExpiry(item, view);
        return view;
    }

    /**
     * @return the price to present for the item, given the current boost.
     */
    @Override
    public Price getPrice(IapProduct item) {
        // The price shown is the reward the product grants this player under the current boost.
        return item.getReward(player, playerState);
    }

    /**
     * Shows the stars icon for boosted star products.
     */
    @Override
    protected void bindImage(IapProduct item, View view) {
        // Only discounted star products swap in the star icon and reveal the small item image.
        // Every other product keeps the base image binding.
        if (isDiscounted(item) && item.getCurrency() == CurrencyType.stars) {
            ImageView target = (ImageView) view.findViewById(R.id.purchasable_item_image);
            ImageLoader.getInstance().setImage(target, "CurrencyIcons/stars.png", true);
            view.findViewById(R.id.small_purchasable_item_image).setVisibility(View.VISIBLE);
        } else {
            super.bindImage(item, view);
        }
    }

    @Override
    protected void bindPrice(IapProduct item, View view) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.price_layout);
        ImageView badge = (ImageView) view.findViewById(R.id.sale_badge);
        // Fetch the current price of the item.
        String price = PriceTable.getInstance().getPrice(item.getSku());
        // The store price string is looked up by SKU. A null or empty string gives no suffix;
        // otherwise the price follows a dash, so 0.99 shows as " - 0.99".
        if (price == null || price.equals(""))
            price = "";
        else
            price = " - " + price;
        ((TextView) view.findViewById(R.id.iap_cost)).setText(price);
        // Discounted products hide the price layout and show the sale badge. Value packs hide both
        // the layout and the badge, yet the base price binding still runs for them.
        if (isDiscounted(item)) {
            layout.setVisibility(View.GONE);
            badge.setVisibility(View.VISIBLE);
            badge.setImageResource(R.drawable.two_times_iap_badge_flat);
        } else if (!item.isValuePack()) {
            layout.setVisibility(View.VISIBLE);
            badge.setVisibility(View.GONE);
            super.bindPrice(item, view);
        } else {
            layout.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
            super.bindPrice(item, view);
        }
    }

    @Override
    protected boolean isAvailable(IapProduct item) {
        // Every product except the IAP_DISABLED constant counts as available.
        return (item != IapProduct.IAP_DISABLED);
    }

    @Override
    protected String getItemName(IapProduct item) {
        // The name and the experience text are the same boost-aware description.
        return item.getDescription(playerState, player);
    }

    @Override
    protected String getExperienceText(IapProduct item) {
        return item.getDescription(playerState, player);
    }
}
