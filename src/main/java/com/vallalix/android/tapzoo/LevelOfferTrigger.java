/*
 * Player listener that reacts when the level rises by creating at most one level-based sale. It
 * picks the first registered animal type unlocked by level whose required level the new level
 * meets, stores it in the database and keeps it on the activity singleton.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.PlayerListener;
import com.vallalix.android.tapzoo.game.UnlockType;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.persistence.ExpiringOffer;

class LevelOfferTrigger implements PlayerListener {
	final ZooActivity activity;
	final PlayerData playerState;
	/**
	 * -1 means no level has been seen yet, so the first notification only records the level and
	 * creates no offer.
	 */
	int lastNotifiedLevel;

	LevelOfferTrigger(ZooActivity activity, PlayerData playerState) {
		this.activity = activity;
		this.playerState = playerState;
		lastNotifiedLevel = -1;
	}

	@Override
	public void onPlayerChanged() {
		final int newLevel = playerState.getLevel();
		if (newLevel > lastNotifiedLevel && lastNotifiedLevel != -1) {
			for (AnimalType type : AnimalTypeRegistry.getInstance()
					.getAnimalTypes()) {
				// An existing sale blocks any new one, and the loop breaks after one is made, so
				// each level change yields at most one offer.
				if (ZooActivity.instance.levelSale == null
						&& (type.getUnlockType() == UnlockType.LEVEL && type
								.getRequiredLevel() <= newLevel)) {
					// The offer's expiry is now plus the animal's harvest interval; an interval of
					// 3,600,000 ms gives an expiry one hour ahead.
					ZooActivity.instance.levelSale = new ExpiringOffer(type,
							WallClock.getTimeInMillis()
									+ type.getHarvestIntervalMillis());
					activity.database
							.storeRecord(ZooActivity.instance.levelSale);
					break;
				}
			}
		}
		lastNotifiedLevel = newLevel;
	}
}
