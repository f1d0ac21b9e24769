/*
 * Change listener bound to one PlacedObject. Each notifyChanged call saves that object through the
 * SupportStructurePersister that addStructureListener supplied at construction.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.PlacedObject;
import com.vallalix.android.tapzoo.game.ChangeListener;

class StructureChangeListener implements ChangeListener {
	final SupportStructurePersister persister;
	final PlacedObject structure;

	StructureChangeListener(SupportStructurePersister persister, PlacedObject structure) {
		this.persister = persister;
		this.structure = structure;
	}

	@Override
	public void notifyChanged() {
		persister.save(structure);
	}
}
