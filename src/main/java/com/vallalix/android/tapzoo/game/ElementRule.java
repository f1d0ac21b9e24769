/*
 * Restricts battle selection to dragons carrying one of a listed set of elements. Placement checks
 * compare a BattleDragon's single element against the list. Filtering and the battle check instead
 * look at an animal type's collectables, so a type passes if any one of them is listed.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.util.TextFormatter;

import java.util.Collection;
import java.util.List;

/**
 * A rule where only dragons with one of the given elements are allowed for
 * selection
 */
class ElementRule implements DragonFilterRule {
  /**
   * Built with this rule, so ElementMatcher reads the elements list at each check rather than a
   * copy taken here.
   */
  private final Predicate<AnimalCage> dragonFilter = new ElementMatcher(this);
  List<ElementType> elements;

  public ElementRule(List<ElementType> elements) {
    this.elements = elements;
  }
  
  @Override
  public boolean allowsBattle(AnimalType encounter) {
    for (ElementType ae : encounter.getCollectables()) {
      if(elements.contains(ae)) return true;
    }
    return false;
  }

  @Override
  public boolean canPlace(BattleDragon dragon, List<BattleDragon> dragons, int position) {
    return elements.contains(dragon.getElement());
  }

  @Override
  public String placementError(BattleDragon dragon, List<BattleDragon> dragons, int position) {
    if (elements.contains(dragon.getElement())) {
      return null;
    }
    else {
      // The message names every allowed element, joined with "or".
      return "Element type must be " + TextFormatter.joinNames(elements, "or") +
             ".";
    }
  }

  @Override
  public Collection<AnimalCage> filterDragons(Collection<AnimalCage> dragons) {
    return Collections2.filter(dragons, dragonFilter);
  }

  @Override
  public String getDescription() {
    final String op = "or";
    return "Only " + TextFormatter.joinNames(elements, op) + " dragons";
  }
}
