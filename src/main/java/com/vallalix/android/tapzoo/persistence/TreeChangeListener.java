/*
 * Change listener bound to one stored tree. Each change notification calls save on its
 * TreePersister, so the tree's row is written again.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.StorageItem;
import com.vallalix.android.tapzoo.game.ChangeListener;

class TreeChangeListener implements ChangeListener {
	@Override
	public void notifyChanged() {
		persister.save(tree);
	}

	final TreePersister persister;
	final StorageItem tree;

	TreeChangeListener(TreePersister p, StorageItem t) {
		this.persister = p;
		this.tree = t;
	}
}
