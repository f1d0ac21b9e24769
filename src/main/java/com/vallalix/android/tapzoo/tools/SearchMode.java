package com.vallalix.android.tapzoo.tools;

import com.vallalix.android.tapzoo.game.BattleTreasure;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.HarvestableObject;
import com.vallalix.android.tapzoo.game.TrashItem;

/**
 * The kinds of object a multi-tool tap looks for, in order of priority.
 */
enum SearchMode {
	HARVESTABLE(HarvestableObject.class), TRASH(TrashItem.class), TREASURE(BattleTreasure.class);

	private final Class<? extends GridObject> type;

	SearchMode(Class<? extends GridObject> type) {
		this.type = type;
	}

	boolean matches(GridObject item) {
		// isInstance also matches subclasses, and a null item never matches.
		return type.isInstance(item);
	}
}
