/*
 * Saves a grid object through its persister each time that object reports a change, so the stored
 * row follows every notified edit.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.AbstractZooItem;
import com.vallalix.android.tapzoo.game.ChangeListener;

class GridObjectChangeListener implements ChangeListener {
	final NonInteractiveGridPersister persister;
	final AbstractZooItem gridObject;

	GridObjectChangeListener(NonInteractiveGridPersister persister, AbstractZooItem gridObject) {
		this.persister = persister;
		this.gridObject = gridObject;
	}

	@Override
	public void notifyChanged() {
		persister.save(gridObject);
	}
}
