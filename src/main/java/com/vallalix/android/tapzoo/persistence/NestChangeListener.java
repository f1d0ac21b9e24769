/*
 * Saves the whole breeding slot collection through its nest persister whenever the slots report a
 * change.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.BreedingSlots;
import com.vallalix.android.tapzoo.game.SlotsObserver;

class NestChangeListener implements SlotsObserver {
	final NestPersister persister;
	final BreedingSlots nest;

	NestChangeListener(NestPersister persister, BreedingSlots nest) {
		this.persister = persister;
		this.nest = nest;
	}

	@Override
	public void onSlotsChanged() {
		persister.save(nest);
	}
}
