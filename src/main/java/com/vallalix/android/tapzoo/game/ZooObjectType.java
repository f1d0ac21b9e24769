package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.CsvRow;

/**
 * A tree, support structure, staff member or troll, read from a row of GameObjectTypes.csv.
 */
public class ZooObjectType extends GrowableObjectType {
  private final String image;
  private final String avatarName;

  public ZooObjectType(CsvRow row) {
    // The buy and sell prices both take their currency from the same unit column.
    super(row.getString("name"), row.getInt("requiredExperienceLevel"), row.getInt("experienceFromBuying"),
        row.getString("thumbnailImage"), new Price(row.getInt("buyPrice"), CurrencyType.fromOrdinal(row.getInt("unit"))),
        row.getInt("height"), row.getInt("width"), row.getInt("minutesToGrow"),
        row.getInt("amountOfMoneyForHarvesting"), row.getInt("experienceFromHarvesting"),
        row.getString("imagesBaseName"), row.getInt("numberOfImages"), row.getInt("maxToPurchase"),
        new Price(row.getInt("sellPrice"), CurrencyType.fromOrdinal(row.getInt("unit"))),
        ObjectKind.fromTypeAndName(row.getString("type"), row.getString("name")));
    image = row.getString("image");
    avatarName = row.getString("avatar");
  }

  /** The walking avatar of a staff member or troll. */
  public AvatarType getAvatarType() {
    return AvatarType.findByName(avatarName, false);
  }

  /** A bought tree or support structure, at the first free place; the placement tool moves it. */
  @Override
  public GridObject createView(GameGrid grid) {
    GridPoint placement = grid.findPlacement(this);
    // Trees are built as storage items, every other kind as a placed object.
    return kind == ObjectKind.TREE ? new StorageItem(this, placement) : new PlacedObject(this, placement);
  }

  public int getMaxCount() {
    return getSize2();
  }

  @Override
  public String getTypeName() {
    return kind.getDisplayName();
  }

  @Override
  public String getDefinitionName() {
    return kind.getImageDirectory() + toPngFileName(image);
  }

  @Override
  public String getThumbnailDirectory() {
    return kind.getImageRoot();
  }
}
