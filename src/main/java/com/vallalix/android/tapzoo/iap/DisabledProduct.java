/*
 * Store entry shown when in-app purchases are unavailable. It grants no reward, and its
 * description asks the player to log into the market. Launching it opens the app's market details
 * page rather than calling the billing service.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.TimedBoost;

final class DisabledProduct extends IapProduct {
	DisabledProduct(String name, String imgName, String sku, CurrencyType currency, int amount, int price) {
		super(name, imgName, sku, currency, amount, price);
	}

	@Override
	public Price getReward(PlayerData player, TimedBoost timedEvent) {
		// Returns null rather than a Price for this entry.
		return null;
	}

    @Override
    public String getDescription(TimedBoost timedEvent, PlayerData player) {
        return "Please tap to log into Market.";
    }

    @Override
    public void launch(ZooActivity activity, BillingService billingService) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName())));
    }
}
