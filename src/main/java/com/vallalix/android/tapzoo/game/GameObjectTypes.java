/*
 * Loads every row of the types table into one list, then builds four name maps from it at
 * construction. The maps hold trees, structures (support, facility and food vendor kinds), staff
 * (zookeeper and avatar kinds) and trolls. Lookups go through those maps, while the list getters
 * filter the full list again on each call and return a new list.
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
import java.util.List;
import java.util.Map;

/**
 * Singleton holding the trees, support structures, staff and trolls of
 * Parameters/GameObjectTypes.csv, in file order.
 */
public class GameObjectTypes {
  private static final ObjectKind[] STRUCTURES = {ObjectKind.SUPPORT_STRUCTURE, ObjectKind.FACILITY, ObjectKind.FOOD_VENDOR};
  private static final ObjectKind[] STAFF = {ObjectKind.ZOOKEEPER, ObjectKind.ZOOKEEPER_AVATAR};
  private static GameObjectTypes instance;
  private final List<ZooObjectType> types = new ArrayList<ZooObjectType>();
  private final Map<String, ZooObjectType> trees, structures, staff, trolls;

  public GameObjectTypes(Reader reader) {
    for (CsvRow row : new CsvTable(reader).getRows()) {
      // All rows are read before any map is built, since byName filters this list.
      types.add(new ZooObjectType(row));
    }
    trees = byName(ObjectKind.TREE);
    structures = byName(STRUCTURES);
    staff = byName(STAFF);
    trolls = byName(ObjectKind.TROLL);
  }

  /**
   * Loaded on first use from the CSV through ImageLoader. It is synchronized so that concurrent
   * callers share one instance.
   */
  public static synchronized GameObjectTypes getInstance() {
    if (instance == null) {
      instance = new GameObjectTypes(ImageLoader.getInstance().openReader("Parameters/GameObjectTypes.csv"));
    }
    return instance;
  }

  private List<ZooObjectType> ofKind(ObjectKind... kinds) {
    List<ZooObjectType> result = new ArrayList<ZooObjectType>();
    for (ZooObjectType type : types) {
      // A type matches when its kind is any of the given kinds.
      if (Arrays.asList(kinds).contains(type.getKind())) result.add(type);
    }
    return result;
  }

  private Map<String, ZooObjectType> byName(ObjectKind... kinds) {
    Map<String, ZooObjectType> byName = new HashMap<String, ZooObjectType>();
    // With a duplicate name, the later row of the file replaces the earlier one.
    for (ZooObjectType type : ofKind(kinds)) byName.put(type.getName(), type);
    return byName;
  }

  /** The named type of the map; reports a miss unless nullOk. */
  private static ZooObjectType find(Map<String, ZooObjectType> byName, String name, boolean nullOk) {
    // The label gameObjectTypes names this table in whatever getRequired reports.
    return StringUtils.getRequired("gameObjectTypes", byName, name, nullOk);
  }

  public List<ZooObjectType> getTreeTypes() {
    return ofKind(ObjectKind.TREE);
  }

  /**
   * Returns a new list on each call, so callers may change it without affecting the table.
   */
  public List<ZooObjectType> getStructureTypes() {
    return ofKind(STRUCTURES);
  }

  public List<ZooObjectType> getStaffTypes() {
    return ofKind(STAFF);
  }

  public ZooObjectType findTree(String name, boolean nullOk) {
    return find(trees, name, nullOk);
  }

  public ZooObjectType findStructure(String name, boolean nullOk) {
    return find(structures, name, nullOk);
  }

  public ZooObjectType findStaff(String name, boolean nullOk) {
    return find(staff, name, nullOk);
  }

  public ZooObjectType findTroll(String name, boolean nullOk) {
    return find(trolls, name, nullOk);
  }
}
