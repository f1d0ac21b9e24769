/*
 * Turns one server record into a grid object. It looks the name up in turn among animal types,
 * trees, structures and catalog buildings.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.server.GameObjectData;

/**
 * Builds grid objects from the server's farm data.
 */
public class GameObjectFactory {
  private static final GameObjectFactory instance = new GameObjectFactory();

  public static GameObjectFactory getInstance() {
    return instance;
  }

  /** Returns null for a name no registry knows. */
  public GridObject create(GameObjectData d) {
    GridPoint pos = new GridPoint(d.x, d.y);
    // The record's own flags pick animal or tree. Anything else is looked up first as a structure,
    // then in the building catalog.
    if (d.isAnimal()) {
      AnimalType animal = AnimalTypeRegistry.getInstance().getAnimalType(d.name, true);
      return animal == null ? null : new AnimalCage(animal, pos, d.count, d.lastHarvestedAtTimestamp, d.isGrown);
    }
    if (d.isTree()) {
      ZooObjectType tree = GameObjectTypes.getInstance().findTree(d.name, true);
      return tree == null ? null : new StorageItem(tree, pos, d.lastHarvestedAtTimestamp);
    }
    ZooObjectType structure = GameObjectTypes.getInstance().findStructure(d.name, true);
    if (structure != null) {
      return new PlacedObject(structure, pos);
    }
    Building building = GameObjectCatalog.getInstance().findObject(d.name, true);
    // A sidewalk record becomes a SidewalkTile whatever its kind; other buildings are built by
    // their kind.
    return building == null ? null : d.isSidewalk() ? new SidewalkTile(building, pos)
        : building.getKind().createObject(building, pos);
  }
}
