/*
 * Keeps the object types that can still be placed, judged by how many of each the grid already
 * holds.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.ZooObjectType;

import java.util.ArrayList;
import java.util.List;

public class HarvestableFilter {

    private List<ZooObjectType> items;

    public HarvestableFilter(List<ZooObjectType> items) {
        this.items = items;
    }

    public List<ZooObjectType> filterHarvestable(GameGrid grid) {
        List<ZooObjectType> harvestable = new ArrayList<ZooObjectType>();
        for (ZooObjectType obj : items) {
            // The count must be strictly below the cap: with getMaxCount 3, a count of 2 keeps the
            // type and a count of 3 drops it.
            if (grid.countByItem(obj) < obj.getMaxCount()) {
                harvestable.add(obj);
            }
        }
        return harvestable;
    }
}
