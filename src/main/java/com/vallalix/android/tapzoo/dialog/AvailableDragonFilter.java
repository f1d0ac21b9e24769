package com.vallalix.android.tapzoo.dialog;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.Building;

/**
 * Guava predicate that keeps buildings the player may pick. apply casts its input to Building, so
 * any other element type throws ClassCastException.
 */
public class AvailableDragonFilter implements Predicate {

	private AchievementManager checker;

	public AvailableDragonFilter(AchievementManager checker) {
		this.checker = checker;
	}

    @Override
    public boolean apply(Object input) {
		return isSelectable((Building) input);
	}

	/**
	 * A building is selectable when it is purchasable and either not locked or unlocked for
	 * this player.
	 */
	public boolean isSelectable(Building building) {
		return (!building.isLocked() || checker.isUnlocked(building))
				&& building.isPurchasable();
	}
}
