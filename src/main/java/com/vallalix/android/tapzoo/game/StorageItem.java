/*
 * Harvestable grid object that is drawn as a TreeNode, persisted as a tree, and both movable and
 * passable. Rendering it with player stats collects a yield of 1.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.GridSprite;
import com.vallalix.android.tapzoo.scene.TreeNode;

import java.util.HashMap;

public class StorageItem extends HarvestableObject {
    private int id = -1;

    public StorageItem(ZooObjectType type, GridPoint pos) {
        // Without an explicit start time, the harvest timer starts at the current clock time.
        this(type, pos, WallClock.getTimeInMillis());
    }

    public StorageItem(ZooObjectType type, GridPoint pos, long timeOfStart) {
        super(type, pos, timeOfStart);
    }

    @Override
    public void renderWith(PlayerData stats) {
        collectYield(stats, 1);
    }

    @Override
    public GridSprite createView(HashMap<AtlasType, AtlasDataReader> loadedSheets) {
        return new TreeNode(this, loadedSheets);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StorageItem that = (StorageItem) o;

        // Equality uses type and position only, so the id plays no part, unlike in PlacedObject.
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
            return false;
        }

        return position.equals(that.position);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void update() {
        GameDatabase.getDefaultInstance().storeTree(this);
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    @Override
    public boolean isPassable() {
        return true;
    }

    public ZooObjectType getDefinition() {
        return (ZooObjectType) getType();
    }

    @Override
    public void setId(int i) {
        // Overwrites any earlier id, with no one-time check.
        this.id = i;
    }
}
