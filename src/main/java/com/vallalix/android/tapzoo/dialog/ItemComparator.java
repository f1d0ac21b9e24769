package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.PlayerData;

import java.util.Comparator;

/**
 * Raw Comparator: the casts fail at runtime if the list holds objects that are not T.
 */
public class ItemComparator<T extends AbstractAnimal> implements Comparator {
	@Override
	public int compare(Object object1, Object object2) {
		return compareItems((T) object1, (T) object2);
	}

	private final PlayerData player;

	public ItemComparator(PlayerData playerData) {
		player = playerData;
	}

	public int compareItems(T t1, T t2) {
		// Items the player's level unlocks come before those it still locks.
		if (!t1.isLockedFor(player)
				&& t2.isLockedFor(player)) {
			// t1 is unlocked but t2 is not
			return -1;
		}
		if (t1.isLockedFor(player)
				&& !t2.isLockedFor(player)) {
			// t2 is unlocked but t1 is not
			return 1;
		}
		// A higher resource ordinal sorts first.
		if (t1.getResource().ordinal() != t2.getResource().ordinal()) {
			return t2.getResource().ordinal()
					- t1.getResource().ordinal();
		}
		// Compares the long difference by sign instead of returning it cast to int.
		long diff = t1.getValue() - t2.getValue();
		if (diff > 0) {
			return 1;
		}
		return (diff < 0) ? -1 : 0;
	}
}
