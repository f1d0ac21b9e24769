/*
 * Describes a non-interactive object type built from one row of the object CSV, adding an image
 * name and purchase and lock flags to the fields kept by AbstractAnimal. The row constructor reads
 * each column and forwards to the full constructor, which wraps the buy and sell amounts into
 * Price objects that share one currency. The object's ObjectKind is parsed from the type and name
 * columns. That kind decides the image folders, whether the object can be placed and which grid
 * object createView builds.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.CsvRow;

/**
 * Type of a non-interactive object, read from a CSV row.
 */
public class Building extends AbstractAnimal {

  private final String imageName;

  private final boolean purchasable;

  private final boolean locked;

  public Building(CsvRow csvRow, boolean locked) {
    // The unit column is an ordinal into CurrencyType, so a value outside 0 to 2 throws.
    // purchaseable and isSellable count as true only when they equal exactly 1, and -1 is passed
    // as the fallback for maxToPurchase.
    this(csvRow.getString("name"), parseType(csvRow), csvRow.getInt("buyPrice"),
        CurrencyType.fromOrdinal(csvRow.getInt("unit")), csvRow.getString("thumbnailImage"),
        csvRow.getString("image"), csvRow.getInt("requiredExperienceLevel"), parseHeight(csvRow),
        parseWidth(csvRow), csvRow.getInt("purchaseable") == 1,
        csvRow.getInt("maxToPurchase", -1), locked, csvRow.getInt("sellPrice"), csvRow
            .getInt("isSellable") == 1);
  }

  public Building(String name, ObjectKind kind, int price, CurrencyType currencyType,
      String thumbnailName, String imageName, int levelRequirement, int height, int width,
      boolean purchasable, int maxPurchasable, boolean isLocked, int sellPrice, boolean canSell) {

    // Buy and sell prices share the one currency, so a row cannot be sold in a different currency
    // from the one it is bought with.
    super(name, levelRequirement, 0, thumbnailName, new Price(price, currencyType), height, width,
        maxPurchasable, new Price(sellPrice, currencyType), canSell, kind);
    this.imageName = imageName;
    this.purchasable = purchasable;
    this.locked = isLocked;
  }

  private static ObjectKind parseType(CsvRow csvRow) {
    String type_str = csvRow.getString("type");
    String name_str = csvRow.getString("name");
    return ObjectKind.fromTypeAndName(type_str, name_str);
  }

  private static int parseHeight(CsvRow csvRow) {
    return csvRow.getInt("height");
  }

  private static int parseWidth(CsvRow csvRow) {
    String name = csvRow.getString("name");
    // Only this named object has its width forced to 1, whatever its width column holds.
    if (name.equals("FrontGateEast")) {
      return 1;
    }
    return csvRow.getInt("width");
  }

  @Override
  public ObjectCategory getCategory() {
    return ObjectCategory.STRUCTURE;
  }

  @Override
  public String getTypeName() {
    return getKind().getDisplayName();
  }

  @Override
  public GridObject createView(GameGrid grid) {
    // The grid picks the spot first, and the kind then creates the matching grid object at that
    // spot.
    GridPoint placement = grid.findPlacement(this);
    return kind.createObject(this, placement);
  }

  @Override
  public String getDefinitionName() {
    return kind.getImageDirectory() + getImageName();
  }

  public boolean isPurchasable() {
    return purchasable;
  }

  public boolean isLocked() {
    return locked;
  }

  @Override
  public boolean isSidewalk() {
    return kind == ObjectKind.SIDEWALK;
  }

  @Override
  public String getImagePath2() {
    // This path joins the kind's image root and image file name, while getDefinitionName joins the
    // kind's image directory and the PNG name, so the two paths differ.
    return kind.getImageRoot() + getImageFileName();
  }

  @Override
  public ObjectKind getKind() {
    return kind;
  }

  public String getImageName() {
    return toPngFileName(imageName);
  }

  @Override
  public boolean isPlaceable() {
    return kind.isPlaceable();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
