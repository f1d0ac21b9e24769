/*
 * Guava Function whose nameOf ignores its argument and returns null for every input, so apply
 * always yields null; UserPersister.saveUser passes it to Lists.transform.
 */
package com.vallalix.android.tapzoo.persistence;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.game.BoatType;

class NullBoatNameFunction implements Function<BoatType, String> {
	final UserPersister persister;

	NullBoatNameFunction(UserPersister persister) {
		this.persister = persister;
	}
	@Override
	public String apply(BoatType input) {
		return nameOf(input);
	}
	public String nameOf(BoatType type) {
		return null;
	}
}
