/*
 * Shared Guava predicates over Achievement2, built once as constants: two are method references
 * and two are instances of separate predicate classes.
 */
package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.game.Achievement2;

/**
 * The achievement filters the manager lists are built from.
 */
public final class ItemPredicates {
    /**
     * Matches achievements whose isActive is true.
     */
    public static final Predicate<Achievement2> breedableFilter = Achievement2::isActive;
    public static final Predicate<Achievement2> activeSlotFilter = Achievement2::isComplete;
    public static final Predicate<Achievement2> dragonOwnedFilter = new OwnedPredicate();
    public static final Predicate<Achievement2> eggHatchFilter = new CompletablePredicate();
}
