/*
 * Store entry for inviting friends rather than buying anything. It returns no reward and shows a
 * fixed invitation text. Its launch shares an invite through InviteFriendIntent without using the
 * billing service.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.InviteFriendIntent;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.TimedBoost;

final class InviteFriendProduct extends IapProduct {
	InviteFriendProduct(String name, String imgName, String sku, CurrencyType currency, int amount, int price) {
		super(name, imgName, sku, currency, amount, price);
	}

    @Override
	public Price getReward(PlayerData player, TimedBoost timedEvent) {
		// Returns null rather than a Price for this entry.
		return null;
	}

    @Override
    public String getDescription(TimedBoost timedEvent, PlayerData player) {
        return "Invite your friends to play Tap Dragon Park!";
    }

    @Override
    public void launch(ZooActivity activity, BillingService billingService) {
        new InviteFriendIntent(activity).shareInvite();
    }
}
