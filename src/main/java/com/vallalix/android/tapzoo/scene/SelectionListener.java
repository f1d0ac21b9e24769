/*
 * Receives the set whose card was tapped, passed on by BookPageListener.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattlebookSet;

public interface SelectionListener {
	void onSelect(BattlebookSet set);
}
