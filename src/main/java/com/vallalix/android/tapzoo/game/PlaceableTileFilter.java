/*
 * Accepts grid points the map does not allow for placement.
 */
package com.vallalix.android.tapzoo.game;

class PlaceableTileFilter implements TileFilter {
    final CompositeMap map;

    PlaceableTileFilter(CompositeMap map) {
        this.map = map;
    }
    @Override
    public boolean accept(GridPoint point) {
        return !map.isPlaceable(point);
    }
}
