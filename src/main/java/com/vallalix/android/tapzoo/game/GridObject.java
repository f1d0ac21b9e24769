/*
 * Base of everything placed on the grid: it holds the type, an optional position, a placement
 * state and change listeners. Most questions about size and category pass through to the type. A
 * null position means off the grid, so bounds fall back to null and occupancy to false. moveTo and
 * setPlacementState are the mutators with side effects: the first notifies listeners, the second
 * fires onPlaced.
 */
package com.vallalix.android.tapzoo.game;

import android.content.Context;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.scene.GridSprite;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One placed instance of a type: where it is, how far it is placed, and who watches it. The flags
 * default to false because the grid casts on them.
 */
public abstract class GridObject implements Placeable {
  private final GameObjectType type;
  protected GridPoint position;
  private PlacementState placementState = PlacementState.NEVER_PLACED;
  private boolean highlighted;
  /**
   * Copy-on-write, so a listener can register during notifyObservers without breaking the loop.
   */
  private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

  protected GridObject(GameObjectType type, GridPoint position) {
    this.type = type;
    this.position = position;
  }

  public abstract GridSprite createView(HashMap<AtlasType, AtlasDataReader> atlases);

  /** Persists the object and starts observing it. */
  public abstract void update();

  public GameObjectType getType() {
    return type;
  }

  public String getName() {
    return type.getName();
  }

  public String getTypeName() {
    return type.getTypeName();
  }

  /**
   * This base has no id: getId gives -1 and setId drops the value.
   */
  public int getId() {
    return -1;
  }

  public void setId(int id) {
  }

  public GridPoint getPosition() {
    return position;
  }

  /**
   * Unlike moveTo, this changes the position without telling listeners.
   */
  public void setPosition(GridPoint position) {
    this.position = position;
  }

  public void moveTo(GridPoint position) {
    setPosition(position);
    notifyObservers();
  }

  public GridSize getSize() {
    return type.getSize();
  }

  public GridRect getBounds() {
    return computeBounds(position);
  }

  public GridRect computeBounds(GridPoint origin) {
    // For example, origin (2,3) with a 2x1 size gives a rect covering cells (2,3) and (3,3). A
    // null origin gives null.
    return origin == null ? null : new GridRect(origin, getSize());
  }

  public boolean occupies(GridPoint cell) {
    // Checks position first, because getBounds returns null for an object off the grid.
    return position != null && getBounds().contains(cell.x, cell.y);
  }

  public int getTileCount() {
    return 1;
  }

  public PlacementState getPlacementState() {
    return placementState;
  }

  public void setPlacementState(PlacementState state) {
    PlacementState old = placementState;
    placementState = state;
    // onPlaced fires only on the change into PLACED, so setting PLACED twice calls it once.
    if (state == PlacementState.PLACED && old != state) {
      onPlaced();
    }
  }

  protected void onPlaced() {
  }

  public boolean canPlace(GameGrid grid) {
    return true;
  }

  public boolean canOverlap(Placeable other) {
    // Overlap is decided by categories alone, not by the objects' positions.
    return getCategory().isCompatibleWith(other.getCategory());
  }

  @Override
  public boolean isCompatibleWith(Placeable other) {
    return canOverlap(other);
  }

  @Override
  public ObjectCategory getCategory() {
    return type.getCategory();
  }

  public void onAttach(Context context, GameGrid grid) {
  }

  public boolean isDecorative() {
    return type.isDecorative();
  }

  public boolean isSidewalk() {
    return type.isSidewalk();
  }

  public boolean isMovable() {
    return false;
  }

  public boolean isRemovable() {
    return false;
  }

  /** True for obstacles: only these change the grid's walk table. */
  public boolean isPassable() {
    return false;
  }

  public boolean isSelectable() {
    return false;
  }

  public boolean isVisible() {
    return true;
  }

  public boolean isInteractive() {
    return true;
  }

  public boolean isLocked() {
    return false;
  }

  public boolean isAnimating() {
    return false;
  }

  public boolean isCategoryEnabled() {
    return getCategory().isEnabled();
  }

  public boolean isAnimalCage() {
    // Answers by runtime class, so subclasses of AnimalCage count too.
    return this instanceof AnimalCage;
  }

  public boolean isDecoration() {
    return this instanceof Decoration;
  }

  /** On the grid and not taken off it. */
  public boolean isActive() {
    return position != null;
  }

  public void onTapped() {
  }

  /** Set when the object is taken off the grid. */
  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  public void addChangeListener(ChangeListener listener) {
    listeners.add(listener);
  }

  public void notifyObservers() {
    // Each listener is called in registration order on the caller's thread.
    for (ChangeListener listener : listeners) {
      listener.notifyChanged();
    }
  }
}
