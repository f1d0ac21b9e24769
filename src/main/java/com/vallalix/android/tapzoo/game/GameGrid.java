/*
 * Holds the objects placed on a zoo map level and decides whether an object may be placed at a
 * cell or moved there. It also keeps a per-cell table of where an avatar can stand. Every fit test
 * goes through canFitChecked, which checks overlap compatibility with each placed object and then
 * the level's playable and walkable regions. Adding, moving and removing objects update the cell
 * table and notify the registered GridListeners. The table is built the first time the grid is
 * enabled, and occupancy updates are skipped until then. A level timer, polled by the ticker
 * registered with WallClock, loads the next map id when it runs out.
 */
package com.vallalix.android.tapzoo.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.common.collect.Lists;
import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.LocalNotification;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.notification.NotificationTable;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class GameGrid {
  /**
   * Both cells lie on row 2, and isSidewalkAt treats every cell on that row from x 0 to 3 as
   * sidewalk.
   */
  public static final GridPoint exitCell = new GridPoint(3,2),
                                entranceCell = new GridPoint(0,2);

  /**
   * Paired by index with neighborDy, and both tables have 49 entries. getNeighbors subtracts these
   * offsets. The first 9 pairs are the cell itself and its 8 touching cells, and the next 16 are
   * the ring two cells away.
   */
  private static final int[] neighborDx = new int[] {
    0,0,1,-1,0,1,-1,1,-1, 0,2,-2,0,1,2,-1,2,-2,1,-2,-1,2,-2,2,-2,0,3,-3,0,1,3,-1,3,-3,1,-3,-1,2,3,-2,3,-3,2,-3,-2,0,4,-4,0
  };
  private static final int[] neighborDy = new int[] {
    0,1,0,0,-1,1,1,-1,-1, 2,0,0,-2,2,1,2,-1,1,-2,-1,-2,2,2,-2,-2,3,0,0,-3,3,1,3,-1,1,-3,-1,-3,3,2,3,-2,2,-3,-2,-3,4,0,0,-4
  };

  /**
   * Copy-on-write sets and lists let the loops here keep going over a snapshot while callbacks
   * such as onTapped or a listener add or remove entries.
   */
  private final Set<GridObject> gridObjects = new CopyOnWriteArraySet<GridObject>();
  private List<GridListener> listeners = new CopyOnWriteArrayList<GridListener>();
  /**
   * This stays null only with the no-argument constructor. findFreeCell and isInPlayableArea check
   * for null, but the rest of the placement code assumes a level is set.
   */
  private PresetCompositeMap level;

  /**
   * A WallClock time in milliseconds. Zero or below means no timer, and it is set to -1 once the
   * timer fires.
   */
  private long endTimeMillis;
  private boolean paused;
  private boolean enabled = false;
  /**
   * Indexed [x][y] and sized one larger than the level in each direction. A true cell means an
   * avatar footprint fits there; placing a passable object sets its cells false and removing it
   * sets them true.
   */
  private boolean[][] occupancy;
  private Placeable avatarFootprint;
  /**
   * The number of true cells in occupancy, kept in step by rebuildOccupancy and markCells.
   */
  private int occupiedCount;
  protected Ticker ticker = new GameGridTicker(this);

  public GameGrid() {
    // Registering the ticker lets advanceLevelIfTimeUp run; stop detaches it again.
    WallClock.getInstance().addSecondaryListener(ticker);
  }
  public GameGrid(PresetCompositeMap level) {
    this();
    this.level = level;

    // A missing rect list is reported as a continuable error, and construction goes on.
    if (level.getRects() == null) {
      ErrorReporter.reportThrowable(new ContinuableException("No maplevel data found for level: "+level.getMapId()));
    }
  }
  public GameGrid(GameState state) {
    this(new PresetCompositeMap(state.getMapId()));
    // These adds happen while the grid is disabled, so they claim no cells yet; the table is built
    // from the whole object set when setEnabled(true) first runs.
    for (GridObject object : state.makeGridObjects()) {
      addObject(object);
    }
  }

  /**
   * Called with true to free an object's cells and false to claim them. It does nothing for
   * objects whose isPassable is false, and nothing while the grid is disabled.
   */
  private void updateOccupancy(GridObject object, boolean value) {
    if (!object.isPassable() || !enabled) return;
    markCells(object, value);
  }

  /**
   * The checks stop at the first failure, in this order: compatibility with each overlapping
   * object, then the playable area if the object blocks placement, then the walkable area if it
   * needs one. When ignoreThis is set, an object equal to obj is skipped, so a placed object does
   * not collide with itself.
   */
  private boolean canFitChecked(Placeable obj, boolean ignoreThis, GridRect bounds, boolean logErrors) {
    for (GridObject other : gridObjects) {
      if (ignoreThis && obj.equals(other)) continue;
      // overlapping objects must be compatible with each other
      if (bounds.overlaps(other.getBounds())) {
        if (!obj.isCompatibleWith(other)) {
          if (logErrors) {
            reportPlacementError(obj + " Can't share space with " + other + " at " + bounds.getOrigin());
          }
          return false;
        }
      }
    }
    if (obj.blocksPlacement()) {
      if (!isInPlayableArea(bounds)) {
        if (logErrors) {
          reportPlacementError(obj + " Can't be on unplaceable location at " + bounds.getOrigin() +
                               " (map level: " + level.getMapId() + ")");
        }
        return false;
      }
    }
    if (obj.requiresWalkable()) {
      if (!isWalkableArea(bounds)) {
        if (logErrors) {
          reportPlacementError(obj + " Can't be on non-walkable location at " + bounds.getOrigin() +
                               " (map level: " + level.getMapId() + ")");
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Walks width by height cells from the object's position and changes only cells that are in
   * range and hold the other value. So marking a 2x2 object false over cells of which one is
   * already false lowers the count by 3.
   */
  private void markCells(GridObject object, boolean value) {
    if (object == null || object.getPosition() == null || object.getBounds() == null) return;
    int x0 = (int)object.getPosition().x;
    int y0 = (int)object.getPosition().y;

    GridRect bounds = object.getBounds();
    for (int x = 0; x < bounds.size.width; ++x) {
      for (int y = 0; y < bounds.size.height; ++y) {
        int cx = x0 +x;
        int cy = y0 +y;
        if (occupancy.length > cx && occupancy[cx] != null &&
            occupancy[cx].length > cy && occupancy[cx][cy] != value) {
          occupiedCount += value ? 1 : -1;
          occupancy[cx][cy] = value;
        }
      }
    }
  }

  /**
   * Only the first level rect that wholly contains the location decides. A location spanning two
   * rects without fitting inside either counts as not walkable.
   */
  private boolean isWalkableArea(GridRect location) {
    for (GridRect region : level.getRects()) {
      if (region.contains(location)) {
        return !level.hasUnwalkableCell(location);
      }
    }
    return false;
  }

  private void reportPlacementError(String message) {
    TapZooLog.logErrorMessage("GameGrid",message);
    ErrorReporter.reportThrowable(new ContinuableException(message));
  }

  private boolean isPositionedAt(GridObject obj, GridPoint pos) {
    return (obj != null && pos.equals(obj.getPosition()));
  }

  /**
   * Tries each Direction in declaration order, radius cells away, and returns the first PLACED
   * building as a pair {building, direction}, or {null, null}. getBuildingAt and getTypeAt each
   * read one slot, so calling both runs the scan twice.
   */
  private Object[] findBuildingAndType(GridPoint gridPos, int radius) {
    for (Direction dir : Direction.values()) {
      GridPoint loc = dir.offset(gridPos, radius);
      AnimalCage cage = findBuildingAt(loc);
      if (cage != null && cage.getPlacementState() == PlacementState.PLACED) {
        return new Object[] {cage, dir};
      }
    }
    return new Object[] {null, null};
  }

  /**
   * The end time is cleared before map id + 1 is loaded, so the next tick does not advance again.
   * Listeners get onReset from both calls, and no alarm is scheduled because no Context is passed.
   */
  final void advanceLevelIfTimeUp() {
    if (paused) return;
    long endTimeMillis = getEndTime();
    if (endTimeMillis <= 0) return;
    if (WallClock.getTimeInMillis() >= endTimeMillis) {
      setEndTimeSilently(-1L);
      setLevel(new PresetCompositeMap(level.getMapId() + 1));
    }
  }

  public static boolean isEntranceCell(GridPoint pos) {
    return entranceCell.equals(pos);
  }

  /**
   * The cell value follows set membership: an object on the grid claims its cells (false), and one
   * that is not on it frees them (true).
   */
  private void refreshPlacement(GridObject obj) {
    updateOccupancy(obj, !gridObjects.contains(obj));
  }

  /**
   * Recomputes every cell by fitting an avatar footprint there against the placed objects and the
   * level. A 10 by 8 level gives an 11 by 9 table, which means 99 fit tests.
   */
  private void rebuildOccupancy() {
    occupiedCount = 0;
    int[] dim = { 1+level.getWidth(), 1+level.getHeight() };
    occupancy = (boolean[][]) Array.newInstance(boolean.class, dim);
    for (int x = 0; x < occupancy.length; ++x) {
      for (int y = 0; y < occupancy[0].length; ++y) {
        if ((occupancy.length > x && occupancy[x] != null &&
             occupancy[x].length > y)) {
          if ((occupancy[x][y] = isAvatarPlaceable(new GridPoint(x,y)))) {
            occupiedCount++;
          }
        }
      }
    }
  }

  private void notifyAdded(GridObject obj) {
    for (GridListener listener : listeners) {
      listener.onObjectAdded(obj);
    }
  }

  private boolean isAcceptedBy(GridObject obj) {
    return obj.canPlace(this);
  }

  private boolean canAddObject(GridObject obj) {
    return tryAddObject(obj, true);
  }

  /**
   * The table is rebuilt only when the grid goes from disabled to enabled. While the grid is
   * disabled, changes are dropped, and enabling it again rebuilds the table from scratch.
   */
  public void setEnabled(boolean value) {
    if (!enabled && value) {
      rebuildOccupancy();
    }
    this.enabled = value;
  }

  /**
   * The scan limits come from the largest rect width and height, not from rect origins. The scan
   * runs column by column from (0,0), so the lowest x and then the lowest y wins. With no rects,
   * both limits stay at -1 and the result is null.
   */
  public GridPoint findFreeCell(Placeable obj, GridSize size) {
    if (level == null) return null;
    int maxx, maxy;
    maxx = maxy = -1;
    for (GridRect rect : level.getRects()) {
      maxx = (int) Math.max(maxx, rect.size.getWidth());
      maxy = (int) Math.max(maxy, rect.size.getHeight());
    }

    // Scan the grid for the first cell where the object fits
    for (int x = 0; x < maxx; ++x) {
      for (int y = 0; y < maxy; ++y) {
        GridPoint gridPos = new GridPoint(x,y);
        if (canFit(obj, new GridRect(gridPos, size)))
          return gridPos;
      }
    }
    TapZooLog.logInfo("GameGrid","Couldn't find place for " + obj);
    return null;
  }

  /**
   * Every call notifies onReset, including one that clears the timer; the land-upgrade alarm is
   * scheduled only when a Context is given.
   */
  public void setEndTime(long timeoutMillis, Context context) {
    endTimeMillis = timeoutMillis;
    for (GridListener listener : listeners) {
      listener.onReset();
    }
    if (context != null) {
      DelayedNotificationAlarm.scheduleLandUpgradeReady(context, this);
    }
  }

  /**
   * The object is removed while it still has a position, because markCells ignores an object
   * without one; nulling the position first would leave its cells claimed.
   */
  public void unplace(AvatarAi robot) {
    removeObject(robot);
    robot.moveTo((GridPoint)null);
  }

  public void removeListener(GridListener dummy) {
    listeners.remove(dummy);
  }

  public void addListener(GridListener listener) {
    listeners.add(listener);
  }

  /**
   * The old cells are freed before moveTo because markCells reads the current position. After the
   * move, a visible object taps every selectable object on its new cells, which can include
   * itself. Then the object is either added or has its new cells claimed.
   */
  public void moveObject(GridObject object, GridPoint newPoint) {
    updateOccupancy(object, true);
    object.moveTo(newPoint);
    if (object.isVisible()) {
      for (GridPoint p : object.getBounds().getCells()) {
        for (GridObject other : getObjectsAt(p)) {
          if (other.isSelectable()) {
            other.onTapped();
          }
        }
      }
    }
    if (!gridObjects.contains(object)) {
      addObject(object);
    } else {
      refreshPlacement(object);
    }
  }

  public void updateAndRemove(TrashItem trash, PlayerData player) {
    trash.collectInto(player);
    removeObject(trash);
  }

  /**
   * Only the first non-null rect that wholly contains the bounds decides, and the answer depends
   * on whether the level reports a blocked cell within them.
   */
  public boolean isInPlayableArea(GridRect bounds) {
    if (level == null)
      return false;
    for (GridRect rect : level.getRects()) {
      if (rect != null && rect.contains(bounds)) {
        return !level.hasBlockedCell(bounds);
      }
    }
    return false;
  }

  public boolean canAdd(GridObject object) {
    return tryAddObject(object, false);
  }

  public boolean canPlaceAt(GridObject obj, GridPoint pos, boolean logErrors) {
    return canFitAt(obj, obj.computeBounds(pos), logErrors);
  }

  /**
   * Self is not excluded, so this suits objects not yet on the grid.
   */
  public boolean canFitAt(GridObject obj, GridRect bounds, boolean logErrors) {
    return canFitChecked(obj, false, bounds, logErrors);
  }

  public boolean canFit(Placeable obj, GridRect bounds) {
    return canFitExcludingSelf(obj, bounds, false);
  }

  public boolean canFitExcludingSelf(Placeable obj, GridRect bounds, boolean logErrors) {
    return canFitChecked(obj, true, bounds, logErrors);
  }

  /** True when the item fits on a free cell, or is a dragon whose habitat is already placed. */
  public boolean hasRoomFor(AbstractAnimal itemType) {
    if (itemType instanceof AnimalType && null != findBuilding((AnimalType)itemType)) {
      return true;
    }
    return null != findPlacement(itemType);
  }

  public boolean containsItem(AnimalType animalType) {
    return findBuilding(animalType) != null;
  }

  public boolean isUnderConstruction(AnimalType animalType) {
    AnimalCage cage = findBuilding(animalType);
    return (cage != null && !cage.isHarvested());
  }

  public PresetCompositeMap getLevel() {
    return level;
  }

  /**
   * With several cages of one type, the first in the set's insertion order is returned.
   */
  public AnimalCage findBuilding(AnimalType itemType) {
    for (AnimalCage cage : getBuildings()) {
      if (cage.getAnimalType().equals(itemType)) {
        return cage;
      }
    }
    return null;
  }

  public AnimalCage getBuildingAt(GridPoint gridPos, int radius) {
    return (AnimalCage)findBuildingAndType(gridPos, radius)[0];
  }

  public GridPoint findPlacement(GameObjectType objType) {
    return findFreeCell(objType, objType.getSize());
  }

  /** Checks whether the object is at, or may be moved to, the given position. */
  public boolean canPlace(GridObject obj, GridPoint gridPos) {
    return canPlaceOrSame(obj, gridPos, false);
  }

  public boolean canPlaceOrSame(GridObject obj, GridPoint proposed,
                                boolean logFailure) {
    // An object already at the proposed cell passes without any fit check.
    return isPositionedAt(obj, proposed) || canFitExcludingSelf(obj, obj.computeBounds(proposed), logFailure);
  }

  /**
   * Adds each matching object's tile count rather than 1 per object.
   */
  public int countByName(String name) {
    int result = 0;
    for (GridObject object : gridObjects) {
      if (object.getName().equals(name)) {
        result += object.getTileCount();
      }
    }
    return result;
  }

  public Direction getTypeAt(GridPoint gridPos, int radius) {
    return (Direction)findBuildingAndType(gridPos, radius)[1];
  }

  public List<GridObject> getObjectsOfType(GameObjectType objectType) {
    return CollectionUtil.filter(getGridObjects(), new GridObjectFilter(this, objectType));
  }

  /**
   * A duplicate is refused first. Self-exclusion is then unneeded, because no equal object is on
   * the grid.
   */
  public boolean tryAddObject(GridObject obj, boolean logErrors) {
    if (gridObjects.contains(obj)) {
      if (logErrors) reportPlacementError(obj + " Can't be added because it is already on the game grid");
      return false;
    }
    return isAcceptedBy(obj) && canPlaceAt(obj, obj.getPosition(), logErrors);
  }

  /**
   * Occupancy is rebuilt before the listeners hear onReset and then onLevelChanged, so they see
   * the new table.
   */
  public void setLevel(PresetCompositeMap level) {
    this.level = level;
    rebuildOccupancy();
    for (GridListener listener : listeners) {
      listener.onReset();
      listener.onLevelChanged();
    }
  }

  public boolean canPlaceWithFeedback(GridObject obj, GridPoint gridPos) {
    return canPlaceOrSame(obj, gridPos, true);
  }

  /** Returns the in-bounds cells among the first n offsets around pos, nearest first. */
  public List<GridPoint> getNeighbors(GridPoint pos, int n) {
    List<GridPoint> neighbors = new ArrayList<GridPoint>(n);

    // These bounds use the level size, which is one smaller than the table, and n must not exceed
    // 49. For example, pos (0,0) with n = 3 tries (0,0), (0,-1) and (-1,0) and keeps only (0,0).
    int maxx = getLevel().getWidth();
    int maxy = getLevel().getHeight();
    float x = pos.x;
    float y = pos.y;
    for (int i=0;i<n;++i) {
      int targetx = (int)x - neighborDx[i];
      int targety = (int)y - neighborDy[i];
      if (targetx >= 0 && targetx < maxx && targety >=0 && targety < maxy) {
        neighbors.add(new GridPoint(targetx, targety));
      }
    }
    return neighbors;
  }

  public boolean isWalkableForAvatars(GridPoint pos) {
    // Querying enables the grid, so the first call builds the table. Points outside the table
    // count as not walkable.
    setEnabled(true);
    int x = (int)pos.x;
    int y = (int)pos.y;
    if (pos.x < 0 || pos.y < 0 || occupancy == null ||
        occupancy.length <= x || occupancy[x] == null ||
        occupancy[x].length <= y) {
      return false;
    }
    return occupancy[x][y];
  }

  public List<GridObject> getObjectsAt(GridPoint gridPos) {
    List<GridObject> result = new ArrayList<GridObject>();
    for (GridObject obj : gridObjects) {
      if (obj.occupies(gridPos)) {
        result.add(obj);
      }
    }
    return result;
  }

  public void setEndTimeSilently(long endTime) {
    setEndTime(endTime,null);
  }

  boolean isAvatarPlaceable(GridPoint pos) {
    // A fresh placeholder is never on the grid, so the self-exclusion in canFit matches nothing.
    avatarFootprint = new AvatarPlaceholder();
    return canFit(avatarFootprint, new GridRect(pos, AvatarType.unitGridSize));
  }

  public BattleTreasure findSprout() {
    for (GridObject obj : gridObjects) {
      GameObjectType type = obj.getType();
      if (type instanceof AbstractAnimal &&
          ((AbstractAnimal) type).getKind().equals(ObjectKind.ZOO_SPROUT)) {
        return (BattleTreasure)obj;
      }
    }
    return null;
  }

  /**
   * The row from entranceCell to exitCell always counts as sidewalk, even when no tile is there.
   */
  public boolean isSidewalkAt(GridPoint point) {
    if (point.y == 2 && point.x < 4) return true;
    for (GridObject obj : getObjectsAt(point)) {
      if (obj instanceof SidewalkTile) {
        return true;
      }
    }
    return false;
  }

  /**
   * Any decorative object is taken to be a building and cast to AnimalCage, and getBuildings uses
   * the same rule.
   */
  public AnimalCage findBuildingAt(GridPoint loc) {
    for (GridObject obj : getObjectsAt(loc)) {
      if (obj != null && obj.isDecorative()) {
        return (AnimalCage)obj;
      }
    }
    return null;
  }

  public List<AnimalCage> getBuildings() {
    ArrayList<AnimalCage> result = new ArrayList<AnimalCage>();
    for (GridObject obj : gridObjects) {
      if (obj.isDecorative()) {
        result.add((AnimalCage)obj);
      }
    }
    return result;
  }

  /**
   * A cage's collectables are unlocked before the fit check, so they unlock even when the add is
   * refused. refreshPlacement runs in both cases: an added object claims its cells, and a refused
   * one frees them.
   */
  public void addObject(GridObject newObject) {
    if (newObject instanceof AnimalCage) {
      for (ElementType type : ((AnimalCage)newObject).getAnimalType().getCollectables()) {
        ZooActivity.instance.getPlayer().unlockName(type);
      }
    }
    if (canAddObject(newObject)) {
      gridObjects.add(newObject);
      notifyAdded(newObject);
    }
    refreshPlacement(newObject);
  }

  /**
   * Returns the live set itself, not a copy.
   */
  public Set<GridObject> getGridObjects() {
    return gridObjects;
  }

  public List<HarvestableObject> getRoads() {
    ArrayList<HarvestableObject> result = new ArrayList<HarvestableObject>();
    for (GridObject obj : gridObjects) {
      if (obj.isMovable())
        result.add((HarvestableObject)obj);
    }
    return result;
  }

  public AnimalCage getLargestBuilding() {
    AnimalCage largest = null;
    for (AnimalCage building : getBuildings()) {
      // The strict comparison keeps the earliest building when getReadyTime values tie.
      if (largest == null || building.getReadyTime() > largest.getReadyTime()) {
        largest = building;
      }
    }
    return largest;
  }

  public List<AnimalCage> getFinishedBuildings() {
    List<AnimalCage> result = new ArrayList<AnimalCage>();
    for (AnimalCage building : getBuildings()) {
      if (building.isHarvested()) {
        result.add(building);
      }
    }
    // Harvested buildings come back ordered by ascending next harvest time.
    Collections.sort(result, BuildingFinishComparator.BY_FINISH_TIME);
    return result;
  }

  public long getEndTime() {
				return endTimeMillis;
  }

  public int getOccupiedCount() {
    // Like isWalkableForAvatars, this may build the table first.
    setEnabled(true);
    return occupiedCount;
  }

  public List<AnimalCage> getCoinBuildings() {
    ArrayList<AnimalCage> result = new ArrayList<AnimalCage>();
    for (GridObject obj : gridObjects) {
      if (!obj.isDecorative()) continue;
      AnimalCage building = (AnimalCage)obj;
      CurrencyType resource = building.getAnimalType().getResource();
      if (resource == CurrencyType.coins) {
        result.add(building);
      }
    }
    return result;
  }

  public List<SidewalkTile> getSidewalks() {
    List<SidewalkTile> result = new ArrayList<SidewalkTile>();
    for( GridObject obj : gridObjects){
      if(obj.isSidewalk()){
        result.add((SidewalkTile)obj);
      }
    }
    return result;
  }

  public List<Decoration> getDecorations() {
    List<Decoration> result = new ArrayList<Decoration>();
    for (GridObject obj : gridObjects) {
      if (!obj.isRemovable()) continue;
      result.add((Decoration)obj);
    }
    return result;
  }

  public List<AvatarAi> getMovableObjects() {
    List<AvatarAi> result = Lists.newArrayList();
    for (GridObject obj : gridObjects) {
      // AnimatedGorilla instances are left out even though they are AvatarAi.
      if (obj instanceof AvatarAi && !(obj instanceof AnimatedGorilla))
        result.add((AvatarAi) obj);
    }
    return result;
  }

  public long getRemainingTime() {
    long endTimeMillis = getEndTime();
    // With no timer set (zero or -1), the result is negative.
    return endTimeMillis - WallClock.getTimeInMillis();
  }

  public int countMovableObjects() {
    return getMovableObjects().size();
  }

  public List<TrashItem> getPickups() {
    ArrayList<TrashItem> result = new ArrayList<TrashItem>();
    for (GridObject obj : gridObjects) {
      if (obj instanceof TrashItem)
        result.add((TrashItem)obj);
    }
    return result;
  }

  public int countBuildings() {
    return getBuildings().size();
  }

  public int countCoinBuildings() {
    return getCoinBuildings().size();
  }

  public void removeObject(GridObject toRemove) {
    gridObjects.remove(toRemove);
    toRemove.setHighlighted(true);
    notifyRemoved(toRemove);
    // The object is no longer in the set at this point, so refreshPlacement frees its cells.
    refreshPlacement(toRemove);
  }

  public void pause() {
    this.paused = true;
  }

  public int countByItem(AbstractAnimal craftItem) {
    return craftItem == null ? 0 : countByName(craftItem.getName());
  }

  public void notifyRemoved(GridObject obj) {
    for (GridListener view : listeners) {
      view.onObjectRemoved(obj);
    }
  }

  public void resume() {
    this.paused = false;
  }

  public void stop() {
    WallClock.getInstance().removeListener(ticker);
  }

  /**
   * Each building becomes one tab-separated string holding the remaining millis, the title and the
   * text. With no buildings, an intent with the same receiver class, action and request code 0 is
   * rebuilt, because AlarmManager.cancel drops only an alarm whose PendingIntent matches in these
   * respects.
   */
  public void scheduleFinishAlarm(ZooActivity ctx) {
    List<AnimalCage> notFinishedList = getFinishedBuildings();
    if (notFinishedList.size() > 0) {
      ArrayList<String> args = new ArrayList<String>();
      for (AnimalCage building : notFinishedList) {
        LocalNotification rsc = NotificationTable.getInstance().getNotification("Building-finished");
        args.add(String.format("%d\t%s\t%s", building.getRemainingTime(),
                               rsc.formatTitle(building.getName()),
                               rsc.formatText()));
      }
      DelayedNotificationAlarm.scheduleBuildingFinished(ctx.getApplicationContext(), args);
    } else {
      Intent service = new Intent(ctx.getApplicationContext(), DelayedNotificationAlarm.class);
      service.setAction(NotificationAction.BUILDING_FINISHED_ACTION.getName());
      PendingIntent sender = PendingIntent.getBroadcast(ctx.getApplicationContext(), 0, service,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager alarmManager =
        (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
      alarmManager.cancel(sender);
    }
  }

  public GridPoint findFreeSpot(GridObject obj) {
    // Tries 30 random placeable tiles through canPlace first, and only then falls back to the
    // column scan, which may return null.
    int attempts = 30;
    while (attempts-- > 0) {
      GridPoint randomPoint = level.randomPlaceableTile();
      if (canPlace(obj, randomPoint)) {
        return randomPoint;
      }
    }
    return findFreeCell(obj, obj.getSize());
  }

  public boolean containsObject(GridObject obj) {
    return gridObjects.contains(obj);
  }
}
