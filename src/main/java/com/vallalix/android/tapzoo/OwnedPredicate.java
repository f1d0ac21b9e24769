/*
 * Guava predicate that counts an achievement as owned when isHidden returns true, so filtering
 * keeps hidden achievements.
 */
package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.game.Achievement2;

final class OwnedPredicate implements Predicate<Achievement2> {
    public boolean isOwned(Achievement2 ach) {
        return ach.isHidden();
    }

    @Override
    public boolean apply(Achievement2 ach) {
        return isOwned(ach);
    }
}
