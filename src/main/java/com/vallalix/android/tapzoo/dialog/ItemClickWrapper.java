/*
 * Gates a list dialog's item clicks: only items that the owner's adapter reports as available
 * reach the wrapped listener, and the rest go to the adapter's unavailable-item hook.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.game.AbstractAnimal;

class ItemClickWrapper implements AdapterView.OnItemClickListener {
	final PurchasableListDialog2 owner;
	final AdapterView.OnItemClickListener wrappedListener;

	ItemClickWrapper(PurchasableListDialog2 owner,
			AdapterView.OnItemClickListener listener) {
		this.owner = owner;
		this.wrappedListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AbstractAnimal item = (AbstractAnimal) parent.getAdapter().getItem(
				position);
		// Availability comes from a new adapter returned by owner.createAdapter(); for an
		// unavailable item the wrapped listener is never called.
		if (!owner.createAdapter().isAvailable(item)) {
			owner.createAdapter().onUnavailableItemClick(owner.activity, item, owner.getNoOpAction());
			return;
		} else {
			wrappedListener.onItemClick(parent, view, position, id);
		}
	}
}
