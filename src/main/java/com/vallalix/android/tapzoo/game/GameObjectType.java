package com.vallalix.android.tapzoo.game;

/**
 * A kind of thing on the grid: a name, a footprint in cells and a category.
 */
public abstract class GameObjectType implements Placeable {
  private final String name;
  private final GridSize size;

  public GameObjectType(String name, int gridWidth, int gridHeight) {
    this.name = name;
    this.size = new GridSize(gridWidth, gridHeight);
  }

  public String getName() {
    return name;
  }

  public GridSize getSize() {
    return size;
  }

  @Override
  public abstract ObjectCategory getCategory();

  public abstract String getTypeName();

  public Price getBuyPrice() {
    return Price.ZERO;
  }

  public Price getSellPrice() {
    return Price.ZERO;
  }

  /**
   * Base types cost nothing to buy or sell and are not sellable.
   */
  public boolean isSellable() {
    return false;
  }

  /**
   * Follows getDefinitionName, so overriding that also moves the image path.
   */
  public String getImagePath() {
    return getDefinitionName();
  }

  /** The image the type is drawn with on the grid. */
  public String getDefinitionName() {
    return name;
  }

  public boolean isSidewalk() {
    return false;
  }

  public boolean isDecorative() {
    return false;
  }

  @Override
  public String toString() {
    return name;
  }
}
