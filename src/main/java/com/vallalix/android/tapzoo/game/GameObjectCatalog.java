/*
 * Builds Building definitions from the unlocked and the locked non-interactive object CSVs, keyed
 * by name. It serves them by name or by kind. The getters for sidewalks, decorations, walls and
 * rivers each filter the whole map into a new list.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.StringUtils;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Catalog of the non-interactive game object types, loaded from the parameter CSV files.
 */
public class GameObjectCatalog {
  private static GameObjectCatalog instance;

  /**
   * Rows whose type column matches one of these names are skipped and never become Buildings.
   */
  private static final Set<String> excludedTypes = new HashSet<String>(Arrays.asList("VisitorAvatar", "ZookeeperAvatar", "TrollAvatar", "Trash", "Door"));

  /*
   * Map from object name to the object.
   */
  private Map<String, Building> objectsByName = new HashMap<String, Building>();

  public GameObjectCatalog(Reader objectCSV, Reader lockedObjectCSV) {
    // The locked file is read second, so an object named in both files ends up as the locked
    // entry.
    loadObjects(objectCSV, false);
    loadObjects(lockedObjectCSV, true);
  }

  /**
   * Scans every object on each call, and the result follows HashMap order rather than file order.
   */
  private List<Building> getObjectsOfType(ObjectKind type) {
    ArrayList<Building> objs = new ArrayList<Building>();
    for (Building object : objectsByName.values()) {
      if (object.getKind().equals(type)) {
        objs.add(object);
      }
    }
    return objs;
  }

  private void loadObjects(Reader objectReader, boolean isLocked) {
    CsvTable typesCsv = new CsvTable();
    typesCsv.readFrom(objectReader);

    for (CsvRow row : typesCsv.getRows()) {
      loadObject(isLocked, row);
    }
  }

  private void loadObject(boolean isLocked, CsvRow csvRow) {
    // The check runs before a Building is constructed, so excluded rows are never parsed further.
    if(excludedTypes.contains(csvRow.getString("type"))) {
      return;
    }
    Building obj = new Building(csvRow, isLocked);
    // A row with an existing name overwrites the earlier entry.
    objectsByName.put(obj.getName(), obj);
  }

  public static GameObjectCatalog getInstance() {
    if (instance == null) {
      instance = new GameObjectCatalog(ImageLoader.getInstance().openReader(
          "Parameters/GameObjectTypesNonInteractive.csv"), ImageLoader.getInstance().openReader(
          "Parameters/LockedNoninteractive.csv"));
    }

    return instance;
  }

  public List<Building> getSidewalks() {
    return getObjectsOfType(ObjectKind.SIDEWALK);
  }

  public List<Building> getNormalDecorations() {
    return getObjectsOfType(ObjectKind.NORMAL_DECORATION);
  }

  public List<Building> getWalls() {
    return getObjectsOfType(ObjectKind.WALL);
  }

  public List<Building> getRivers() {
    return getObjectsOfType(ObjectKind.RIVER);
  }

  public List<Building> getAllObjects() {
    // Returns a copy, so callers can change the list without altering the catalog.
    return new ArrayList<Building>(objectsByName.values());
  }

  public Building findObject(String objName, boolean required) {
    return StringUtils.getRequired("decorations", objectsByName, objName, required);
  }
}
