/*
 * Immutable value pairing an animal type with how many times it was shown; two records are equal
 * only when both the type and the count match, and hashCode combines the same two fields.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.AnimalType;

/**
 * Pairs an animal type with the number of times it has been shown.
 */
public class ShownRecord {
	private final AnimalType shownItem;
	private final int timesShown;

	public ShownRecord(AnimalType shownItem, int timesShown) {
		this.shownItem = shownItem;
		this.timesShown = timesShown;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ShownRecord that = (ShownRecord) o;

		if (timesShown != that.timesShown)
			return false;
		if (!shownItem.equals(that.shownItem))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = shownItem.hashCode();
		// Combines the two fields with the usual multiplier of 31: a type hash h with a count of 2
		// gives 31h + 2.
		result = 31 * result + timesShown;
		return result;
	}

	public AnimalType getShownItem() {
		return shownItem;
	}

	public int getTimesShown() {
		return timesShown;
	}

	@Override
	public String toString() {
		return shownItem.getName() + ", timesShown: " + timesShown;
	}
}
