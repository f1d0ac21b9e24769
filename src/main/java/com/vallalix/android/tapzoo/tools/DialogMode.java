package com.vallalix.android.tapzoo.tools;

/**
 * What a touch on the park does: the tool GameLayerRef installs for each mode.
 */
public enum DialogMode {
	/**
	 * setMode gives MULTI, and any mode it does not name, the multi tool.
	 */
	MULTI, MOVE, SELL, NEIGHBOR
}
