/*
 * Guava predicate that accepts an achievement exactly when its canComplete check returns true, for
 * filtering achievement collections.
 */
package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.game.Achievement2;

final class CompletablePredicate implements Predicate<Achievement2> {
    public boolean isAvailable(Achievement2 ach) {
        return ach.canComplete();
    }

    @Override
    public boolean apply(Achievement2 ach) {
        return isAvailable(ach);
    }
}
