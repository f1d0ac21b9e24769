/*
 * Player listener that clamps a negative coin or star balance back to zero. It reports each case
 * as a continuable error, so play goes on.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.PlayerListener;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

class CoinsStarsGuard implements PlayerListener {
	final ZooActivity activity;
	final PlayerData playerState;

	CoinsStarsGuard(ZooActivity activity, PlayerData playerState) {
		this.activity = activity;
		this.playerState = playerState;
	}

	@Override
	public void onPlayerChanged() {
		// This runs on every player change. For example, coins of -5 are reported together with
		// the last total coins, then set to 0.
		if (playerState.getCoins() < 0) {
			ErrorReporter.report(new ContinuableException(
					"Player's store of coins has gone negative! Coins = "
							+ playerState.getCoins() + " OfferCoins = "
							+ playerState.getLastTotalCoins()));
			playerState.setCoins(0);
		}
		// Stars follow the same rule as coins, reported with the last total stars.
		if (playerState.getStars() < 0) {
			ErrorReporter.report(new ContinuableException(
					"Player's store of stars has gone negative! Stars ="
							+ playerState.getStars() + " OfferStars = "
							+ playerState.getLastTotalStars()));
			playerState.setStars(0);
		}
	}
}
