package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.dialog.AlertBuilder;
import com.vallalix.android.tapzoo.dialog.BaseAlertDialog;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;

/**
 * Asks whether to finish hatching a cage at once for the given price. OK charges the price,
 * populates the cage and runs onFinished; a player who cannot afford it is offered more currency.
 */
class ConfirmInstantFinish implements Runnable {
	final ZooActivity activity;
	final AnimalCage cage;
	final Price cost;
	final Runnable onFinished;

	ConfirmInstantFinish(ZooActivity activity, AnimalCage cage, Price cost, Runnable onFinished) {
		this.activity = activity;
		this.cage = cage;
		this.cost = cost;
		this.onFinished = onFinished;
	}

	@Override
	public void run() {
		new AlertBuilder(activity)
				.setMessage("Instantly finish hatching " + cage.getName() + " for " + cost + "?")
				.setOkCallback(this::finishNow).show();
	}

	/**
	 * Runs only when OK is pressed, so affordability is checked against the balance at that
	 * moment, not when the question opened.
	 */
	void finishNow() {
		PlayerData player = activity.getPlayer();
		if (player.canAffordPrice(cost)) {
			// The price is spent before the cage is populated. onFinished runs only after a
			// successful purchase, and may be null.
			player.spendPrice(cost);
			AnalyticsLogger.getInstance().logBuildExpedite(cost, cage);
			cage.populate(activity);
			if (onFinished != null) {
				onFinished.run();
			}
		} else {
			BaseAlertDialog.createForText(activity, "Oh no! You don't have enough "
					+ cost.getCurrency() + " to instantly finish hatching. Would you like to get more "
					+ cost.getCurrency() + "?", player, activity.getCurrencySale(),
					activity.getIapService()).show();
		}
	}
}
