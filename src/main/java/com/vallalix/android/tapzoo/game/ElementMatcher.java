package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;

import java.util.Collection;

/**
 * An implementation of Predicate over AnimalCage that selects only
 * dragons with the elements (one of them) specified in an ElementRule.
 */
class ElementMatcher implements Predicate {
  final ElementRule owner;
  
  ElementMatcher(ElementRule owner) {
    this.owner = owner;
  }
  
  @Override
  public boolean apply(Object dragon) {
    return matches((AnimalCage) dragon);
  }

  /**
   * True if the caged animal's collectables hold any element of the owner rule; false when the
   * owner has no elements.
   */
  public boolean matches(AnimalCage dragon) {
    for (ElementType e : owner.elements) {
      // Fetched again on every pass of the loop.
      Collection<ElementType> collectables = dragon.getAnimalType()
          .getCollectables();
      if (collectables.contains(e)) {
        return true;
      }
    }
    return false;
  }
}
