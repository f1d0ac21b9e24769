package com.vallalix.android.tapzoo.game;

/**
 * What a purchasable type is, named as in the "type" column of the parameter tables. The enum
 * name is what the non-interactive table stores.
 */
public enum ObjectKind {
  ANIMAL("Animal"), TRASH("Trash"), ENTRY_DECORATION("EntryDecoration"),
  NORMAL_DECORATION("NormalDecoration"), SIDEWALK("Sidewalk"), WALL("Wall"), RIVER("River"),
  ZOO_SPROUT("ZooSprout"), FACILITY("Facility"), FOOD_VENDOR("FoodVendor"),
  SUPPORT_STRUCTURE("SupportStructure"), TREE("Tree"), ZOOKEEPER("Zookeeper"),
  ZOOKEEPER_AVATAR("ZookeeperAvatar"), TROLL("Troll");

  private final String displayName;

  ObjectKind(String displayName) {
    this.displayName = displayName;
  }

  /**
   * Maps a table's type column to a kind; the front gates are entry decorations whatever their
   * type says, and an unknown type is a normal decoration.
   */
  public static ObjectKind fromTypeAndName(String csvType, String name) {
    // The FrontGate name check runs before the type lookup, so it wins over any value in the type
    // column.
    if (name != null && name.startsWith("FrontGate")) return ENTRY_DECORATION;
    for (ObjectKind kind : values()) {
      // Either spelling matches with case ignored, so ZooSprout and zoo_sprout both give
      // ZOO_SPROUT; a null type matches nothing.
      if (kind.displayName.equalsIgnoreCase(csvType) || kind.name().equalsIgnoreCase(csvType)) return kind;
    }
    return NORMAL_DECORATION;
  }

  public String getDisplayName() {
    return displayName;
  }

  /**
   * TREE gives ResizedZooImages/Tree/ here, and ResizedZooImages/TreeThumbnails/ from
   * getImageRoot.
   */
  public String getImageDirectory() {
    return "ResizedZooImages/" + displayName + "/";
  }

  public String getImageRoot() {
    return "ResizedZooImages/" + displayName + "Thumbnails/";
  }

  /** Kinds laid down piece by piece, so that one purchase may be placed again and again. */
  public boolean isPlaceable() {
    return this == SIDEWALK || this == WALL || this == RIVER;
  }

  public GridObject createObject(Building type, GridPoint where) {
    // Kinds without a case here, animals and trash included, become plain decorations.
    switch (this) {
    case SIDEWALK:
      return new SidewalkTile(type, where);
    case ENTRY_DECORATION:
      return new GateObject(type, where);
    case ZOO_SPROUT:
      return new BattleTreasure(type, where);
    default:
      return new Decoration(type, where);
    }
  }
}
