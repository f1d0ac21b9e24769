/*
 * Zoo item for a sidewalk tile. It is drawn with a LevelZeroSprite and reported as SIDEWALK. It is
 * persisted as a path item on update, and its overridden flags make it neither passable nor
 * visible.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.GridSprite;
import com.vallalix.android.tapzoo.scene.LevelZeroSprite;

import java.util.HashMap;

public class SidewalkTile extends AbstractZooItem {

    public SidewalkTile(Building def, GridPoint pos) {
        super(def, pos);
    }

    @Override
    public GridSprite createView(HashMap<AtlasType, AtlasDataReader> atlasDataMap) {
        return new LevelZeroSprite(this);
    }

    @Override
    public ObjectCategory getCategory() {
        return ObjectCategory.SIDEWALK;
    }

    @Override
    public void update() {
        GameDatabase.getDefaultInstance().storePathItem(this);
    }

    @Override
    public boolean isPassable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

}
