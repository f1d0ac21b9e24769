package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;

/**
 * Implementation of {@link Predicate} over {@link AnimalCage} that, when the
 * names list holds three names, selects only those dragons whose names are in
 * it; otherwise every dragon passes.
 */
class NameListFilter implements Predicate {
  /**
   * The rule whose names list this filter reads on each call, so later changes to that list are
   * seen.
   */
  final SpecificDragonsRule owner;
  
  NameListFilter(SpecificDragonsRule owner) {
    this.owner = owner;
  }
  
  @Override
  public boolean apply(Object dragon) {
    return matches((AnimalCage) dragon);
  }
  
  public boolean matches(AnimalCage dragon) {
    // Passes every dragon unless the list holds exactly three names; with three, a dragon passes
    // only if its name is in the list.
    return owner.names.size() != 3 || owner.names.contains(dragon.getName());
  }
}
