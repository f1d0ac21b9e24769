/*
 * Grid object for a placed support structure. It is drawn as a SupportStructureNode, is passable,
 * and is persisted as a fence item on update.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.GridSprite;
import com.vallalix.android.tapzoo.scene.SupportStructureNode;

import java.util.HashMap;

public class PlacedObject extends GridObject {
    /**
     * -1 marks an object that has no id yet; setId accepts one assignment and rejects any later
     * one.
     */
    private int id = -1;

    public PlacedObject(ZooObjectType type, GridPoint pos) {
        super(type, pos);
    }

    @Override
    public GridSprite createView(HashMap<AtlasType, AtlasDataReader> atlasDataMap) {
        return new SupportStructureNode(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlacedObject that = (PlacedObject) o;

        // Compares types null-safely, then ids, then positions; two objects of one type at one
        // position that both still have id -1 are equal.
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
            return false;
        }

        if (id != that.id) return false;

        return position.equals(that.position);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void update() {
        GameDatabase.getDefaultInstance().storeFenceItem(this);
    }

    @Override
    public boolean isPassable() {
        return true;
    }

    public ZooObjectType getDefinition() {
        return (ZooObjectType) super.getType();
    }

    @Override
    public void setId(int i) {
        // Throws once an id of 0 or more is set, so an assigned id cannot be changed.
        if (id >= 0) throw new RuntimeException("Can't change the ID");
        id = i;
    }
}
