/*
 * Keeps a MapBackgroundLayer in step with one GameGrid. setMap moves the listener from any
 * previous grid to the new one and reloads at once, and each level change reloads again.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.NoOpGridListener;

class MapStateObserver extends NoOpGridListener {
	final MapBackgroundLayer layer;

	private GameGrid currentMap = null;

	MapStateObserver(MapBackgroundLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onLevelChanged() {
		layer.reloadMap(currentMap);
	}

	public void setMap(GameGrid grid) {
		if (currentMap != null) {
			currentMap.removeListener(this);
		}
		currentMap = grid;
		layer.reloadMap(currentMap);
		grid.addListener(this);
	}
}
