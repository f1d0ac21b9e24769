/*
 * Represents a decoration placed at a grid point, backed by its Building definition. It is drawn
 * as a ResultPopup and saved to the game database through storeSidewalkItem on each update. It can
 * always be removed, and it blocks walkers unless its kind is ENTRY_DECORATION.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.GridSprite;
import com.vallalix.android.tapzoo.scene.ResultPopup;

import java.util.HashMap;

/**
 * A decoration placed on the grid.
 */
public class Decoration extends AbstractZooItem {

  public Decoration(Building building, GridPoint placement) {
    super(building, placement);
  }

  @Override
  public GridSprite createView(HashMap<AtlasType, AtlasDataReader> readers) {
    return new ResultPopup(this);
  }

  @Override
  public void update() {
    GameDatabase.getDefaultInstance().storeSidewalkItem(this);
  }

  @Override
  public boolean isPassable() {
    // Entry decorations let walkers through; every other decoration blocks them.
    return !getDefinition().getKind().equals(ObjectKind.ENTRY_DECORATION);
  }

  @Override
  public boolean isRemovable() {
    return true;
  }

  @Override
  public String toString() {
    return "Decoration (" + getName() + ") @ " + getPosition();
  }
}
