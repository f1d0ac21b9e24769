package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.ZooActivity;

/**
 * Returns locked animal types that are active, if there is a level based sale, and returns all
 * animal types that have not passed their LTO offer end date
 */
class AnimalVisibilityFilter implements Predicate {
  final AnimalTypeRegistry registry;

  AnimalVisibilityFilter(AnimalTypeRegistry animalTypeRegistry) {
    registry = animalTypeRegistry;
  }

  @Override
  public boolean apply(Object object) {
    AnimalType animalType = (AnimalType)object;
    return matchesFilter(animalType);
  }

  /**
   * Date-unlocked animals are shown until their offer ends. Level-unlocked animals are shown only
   * while they are the current level sale. Any other unlock type is hidden.
   */
  public boolean matchesFilter(AnimalType animalType) {
    boolean matchesFilter = false;
    switch (animalType.getUnlockType()) {
    case DATE:
      matchesFilter = !registry.isExpired(animalType);
      break;
    case LEVEL:
      // With no level sale running, no level-unlocked animal is visible.
      if (ZooActivity.instance.getLevelSale() == null) {
        matchesFilter = false;
      } else {
        matchesFilter = ZooActivity.instance.getLevelSale().getOffer()
            .equals(animalType);
      }
      break;
    default:
      matchesFilter = false;
    }
    return matchesFilter;
  }
}
