/*
 * Callback that receives the grid object once a placement or a cancel has finished.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.GridObject;

public interface PlacementListener<T extends GridObject> {
	public void onPlaced(T object);
}
