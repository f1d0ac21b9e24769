/*
 * Change listener bound to one trash item. Each change notification passes that item to delete2 on
 * its TrashPersister.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.TrashItem;
import com.vallalix.android.tapzoo.game.ChangeListener;

class TrashChangeListener implements ChangeListener {
	@Override
	public void notifyChanged() {
		persister.delete2(item);
	}

	final TrashPersister persister;
	final TrashItem item;

	TrashChangeListener(TrashPersister p, TrashItem t) {
		this.persister = p;
		this.item = t;
	}
}
