/*
 * Describes a buyable type whose grow time, harvest coins and harvest experience are fixed at
 * construction and read by the placed objects that grow from it, and it always reports the
 * STRUCTURE category. Grow time is kept in minutes and turned into milliseconds on request, and
 * the growing animation's frames are looked up under the kind's image directory plus the image
 * base name.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.List;

/**
 * A purchasable type whose placed objects grow and are harvested for coins and experience.
 */
public abstract class GrowableObjectType extends AbstractAnimal {
  /**
   * Minutes from a grow start until the object can be harvested.
   */
  private final int minutesToGrow;
  private final int harvestAmount;
  private final int harvestExperience;
  private final String imageBaseName;
  private final int numberOfImages;

  public GrowableObjectType(String name, int requiredLevel, int experienceFromBuying, String thumbnail,
      Price buyPrice, int height, int width, int minutesToGrow, int harvestAmount, int harvestExperience,
      String imageBaseName, int numberOfImages, int maxToPurchase, Price sellPrice, ObjectKind kind) {
    super(name, requiredLevel, experienceFromBuying, thumbnail, buyPrice, height, width, maxToPurchase,
        sellPrice, true, kind);
    this.minutesToGrow = minutesToGrow;
    this.harvestAmount = harvestAmount;
    this.harvestExperience = harvestExperience;
    this.imageBaseName = imageBaseName;
    this.numberOfImages = numberOfImages;
  }

  @Override
  public ObjectCategory getCategory() {
    return ObjectCategory.STRUCTURE;
  }

  public int getHarvestAmount() {
    return harvestAmount;
  }

  public int getHarvestExperience() {
    return harvestExperience;
  }

  public int getMinutesToGrow() {
    return minutesToGrow;
  }

  public long getGrowDurationMillis() {
    // The long literal makes the product a long, so a large minute count cannot overflow int; 90
    // minutes gives 5,400,000 ms.
    return minutesToGrow * 60000L;
  }

  public String getImageBaseName() {
    return imageBaseName;
  }

  public String getAnimationPath() {
    // The kind's image directory already ends in a slash, so the base name is appended directly.
    return kind.getImageDirectory() + imageBaseName;
  }

  /** The frame names 0 .. numberOfImages-1 of the growing animation. */
  public List<String> getAssetPaths() {
    return ImageLoader.getInstance().frameNames(getAnimationPath(), numberOfImages - 1, "-", 0);
  }

  public boolean isLarge() {
    return false;
  }
}
