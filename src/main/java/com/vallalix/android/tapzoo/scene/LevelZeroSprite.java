/*
 * Decoration layer for a sidewalk tile whose getDrawOrder returns 0, below TrashNode's 1.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.SidewalkTile;

public class LevelZeroSprite extends DecorationLayer {
	public LevelZeroSprite(SidewalkTile tile) {
		super(tile);
	}

	@Override
	public int getDrawOrder() {
		return 0;
	}
}
