/*
 * Main-thread step after the referral check. It shows the server message and a full-screen ad,
 * then at most one sale dialog, or else a limited-time offer popup. Once the player reaches the
 * value pack's minimum level, it also tries the value pack dialog.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialog.SaleDialog;
import com.vallalix.android.tapzoo.dialog.ValuePackCatalog;
import com.vallalix.android.tapzoo.dialog.ValuePackDialog;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.LtoPopup;

class ReferralRewardTask extends ShutdownAwareTask {
	final ScheduleReferralCheckTask parent;

	ReferralRewardTask(ScheduleReferralCheckTask parent, ZooActivity activity) {
		super(activity);
		this.parent = parent;
	}

	@Override
	protected void execute() {
		parent.activity4.showServerMessage();
		parent.activity4.showFullScreenAd();
		boolean shownSale = false;
		final SaleDialog saleDialog = new SaleDialog(parent.activity4);
		// The player's bonus capacity acts as a count of sales shown in a row, and slot capacity
		// holds the boost level last seen.
		int consecutiveSales = parent.activity4.player.getBonusCapacity();
		// A new boost level restarts the streak: a sale is tried, the count becomes 1 or 0, and
		// the new level is recorded.
		if (parent.activity4.player.getSlotCapacity() != parent.activity4
				.currencySale.getBoostLevel()) {
			shownSale = saleDialog.tryShowSale();
			parent.activity4.player.setBonusCapacity(shownSale ? 1 : 0);
			parent.activity4.player.setSlotCapacity(parent.activity4
					.currencySale.getBoostLevel());
		} else {
			// With the same boost level, at most two sales run in a row. A count of 2 skips the
			// sale; a count of 1 with a sale shown becomes 2; a failed try resets the count to 0.
			if (consecutiveSales < 2) {
				shownSale = saleDialog.tryShowSale();
				parent.activity4.player
						.setBonusCapacity(shownSale ? consecutiveSales + 1 : 0);
			}
		}
		// The offer popup is shown only when no sale dialog appeared.
		if (!shownSale) {
			new LtoPopup(parent.activity4, null).showNextLto();
		}

		if (parent.activity4.getPlayer().getLevel() >= ValuePackCatalog
				.getInstance().getMinLevel(IapProduct.VALUE_PACK)) {
			final GameDatabase db = GameDatabase
					.getInstance(parent.activity4);
			// A purchased pack first triggers a player observer update before the dialog attempt.
			if (db.isPurchased(IapProduct.VALUE_PACK)) {
				parent.activity4.getPlayer().notifyObservers();
			}
			ValuePackDialog.tryShow(IapProduct.VALUE_PACK,
					parent.activity4);
		}
	}
}
