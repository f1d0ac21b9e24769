/*
 * Guava Function that maps a BoatType to its getName() value; UserPersister.joinBoatNames uses it
 * to build the comma-separated boats column.
 */
package com.vallalix.android.tapzoo.persistence;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.game.BoatType;

class BoatNameFunction implements Function<BoatType, String> {
	final UserPersister persister;

	BoatNameFunction(UserPersister persister) {
		this.persister = persister;
	}
	@Override
	public String apply(BoatType input) {
		return nameOf(input);
	}
	public String nameOf(BoatType type) {
		return type.getName();
	}
}
