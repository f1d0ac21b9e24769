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
  private static GameObjectTypes instance;
  private final List<ZooObjectType> types = new ArrayList<ZooObjectType>();

  public GameObjectTypes(Reader reader) {
    for (CsvRow row : new CsvTable(reader).getRows()) {
      types.add(new ZooObjectType(row));
    }
  }

  public static synchronized GameObjectTypes getInstance() {
    if (instance == null) {
      instance = new GameObjectTypes(ImageLoader.getInstance().openReader("Parameters/GameObjectTypes.csv"));
    }
    return instance;
  }

  private List<ZooObjectType> ofKind(ObjectKind... kinds) {
    List<ZooObjectType> result = new ArrayList<ZooObjectType>();
    for (ZooObjectType type : types) {
      if (Arrays.asList(kinds).contains(type.getKind())) result.add(type);
    }
    return result;
  }

  /** The named type among the given kinds; reports a miss unless nullOk. */
  private ZooObjectType find(String name, boolean nullOk, ObjectKind... kinds) {
    Map<String, ZooObjectType> byName = new HashMap<String, ZooObjectType>();
    for (ZooObjectType type : ofKind(kinds)) byName.put(type.getName(), type);
    return StringUtils.getRequired("gameObjectTypes", byName, name, nullOk);
  }

  public List<ZooObjectType> getTreeTypes() {
    return ofKind(ObjectKind.TREE);
  }

  public List<ZooObjectType> getStructureTypes() {
    return ofKind(ObjectKind.SUPPORT_STRUCTURE, ObjectKind.FACILITY, ObjectKind.FOOD_VENDOR);
  }

  public List<ZooObjectType> getStaffTypes() {
    return ofKind(ObjectKind.ZOOKEEPER, ObjectKind.ZOOKEEPER_AVATAR);
  }

  public ZooObjectType findTree(String name, boolean nullOk) {
    return find(name, nullOk, ObjectKind.TREE);
  }

  public ZooObjectType findStructure(String name, boolean nullOk) {
    return find(name, nullOk, ObjectKind.SUPPORT_STRUCTURE, ObjectKind.FACILITY, ObjectKind.FOOD_VENDOR);
  }

  public ZooObjectType findStaff(String name, boolean nullOk) {
    return find(name, nullOk, ObjectKind.ZOOKEEPER, ObjectKind.ZOOKEEPER_AVATAR);
  }

  public ZooObjectType findTroll(String name, boolean nullOk) {
    return find(name, nullOk, ObjectKind.TROLL);
  }
}
