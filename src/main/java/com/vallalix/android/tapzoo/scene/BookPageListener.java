/*
 * Turns a card click into SelectionListener.onSelect. The first tag must be the BattlebookSet that
 * BattlebookLayer.addEntry set on the card, or the cast fails.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.touch.ClickAction;

class BookPageListener implements ClickAction {

	final BattlebookLayer layer;
	final SelectionListener listener;

	BookPageListener(BattlebookLayer layer, SelectionListener listener) {
		this.layer = layer;
		this.listener = listener;
	}

	@Override
	public void invoke(Object... tag) {
		listener.onSelect((BattlebookSet) tag[0]);
	}

}
