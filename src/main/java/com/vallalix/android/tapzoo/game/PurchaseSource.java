package com.vallalix.android.tapzoo.game;

/**
 * Exactly one of the animal item and the achievement item is set; the other is null.
 */
public class PurchaseSource {
  /** Animal used to source breeding. */
  private final AbstractAnimal animalItem;
  /** The GridPoint that owns the item. */
  private final GridPoint owner;
  /** Item used to source purchase. */
  private final BoatType achievementItem;

  /**
   * Constructor.
   * @param achievementItem The achievement item instance.
   * @param owner The GridPoint that owns the item.
   */
  public PurchaseSource(BoatType achievementItem, GridPoint owner) {
    // Built from a boat type, so getAnimalItem returns null.
    this.animalItem = null;
    this.achievementItem = achievementItem;
    this.owner = owner;
  }
  
  /**
   * Constructor.
   * @param animalItem The animal item instance.
   * @param owner The GridPoint that owns the item.
   */
  public PurchaseSource(AbstractAnimal animalItem, GridPoint owner) {
    // Built from an animal, so getAchievementItem returns null.
    this.animalItem = animalItem;
    this.achievementItem = null;
    this.owner = owner;
  }

  /**
   * @return the animal used for the offspring, if it was one
   */
  public AbstractAnimal getAnimalItem() {
    return animalItem;
  }

  /**
   * @return the owner
   */
  public GridPoint getOwner() {
    return owner;
  }

  /**
   * @return the achievementItem
   */
  public BoatType getAchievementItem() {
    return achievementItem;
  }
}
