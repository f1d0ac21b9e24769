package com.vallalix.android.tapzoo.game;

/**
 * Picks the grid points that findTiles collects.
 */
interface TileFilter {
    /**
     * Returns true if this point is of interest.
     */
    boolean accept(GridPoint point);
}
