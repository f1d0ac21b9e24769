/*
 * Accepts grid points the map does not allow for walking.
 */
package com.vallalix.android.tapzoo.game;

class WalkableTileFilter implements TileFilter {
    final CompositeMap map;

    WalkableTileFilter(CompositeMap map) {
        this.map = map;
    }
    @Override
    public boolean accept(GridPoint point) {
        return !map.isWalkable(point);
    }
}
