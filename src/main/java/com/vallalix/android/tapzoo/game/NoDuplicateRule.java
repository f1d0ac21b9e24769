/*
 * Keeps selected dragons from sharing an element. Placement compares the candidate's element by
 * identity against every dragon already listed and ignores the position. The group check instead
 * counts distinct collectables across the cages.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A rule where no two selected dragons may share an element.
 */
class NoDuplicateRule implements GroupRule {

  @Override
  public boolean allowsBattle(AnimalType encounter) {
    return true;
  }

  @Override
  public boolean canPlace(BattleDragon candidate, List<BattleDragon> dragons, int position) {
    ElementType element = candidate.getElement();
    for (BattleDragon dragon : dragons) {
      if (dragon.getElement() == element) {
        return false;
      }
    }
    return true;
  }

  @Override
  public String placementError(BattleDragon candidate, List<BattleDragon> dragons, int position) {
    ElementType element = candidate.getElement();
    for (BattleDragon dragon : dragons) {
      if (dragon.getElement() == element) {
        // Names the element of the first already-selected dragon that clashes.
        return dragon.getElement().getName() + " is already selected.";
      }
    }
    return null;
  }

  @Override
  public boolean isSatisfiedBy(Collection<AnimalCage> dragons) {
    // Succeeds once three distinct collectables have been seen. For example, cages holding {Fire},
    // {Fire} and {Water} reach only two and fail. An empty collection also fails.
    Set<ElementType> elements = new HashSet<ElementType>();
    for (AnimalCage dragon : dragons) {
      elements.addAll(dragon.getAnimalType().getCollectables());
      if (elements.size() >= 3) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getDescription() {
    return "No duplicate elements";
  }
}
