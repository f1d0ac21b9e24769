/*
 * Guava predicate selecting battlebook sets whose required level equals the level being processed;
 * apply casts its argument, so an element of another type throws ClassCastException.
 */
package com.vallalix.android.tapzoo.scene;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.game.BattlebookSet2;

class ItemCategoryFilter implements Predicate {

    final AssetPreloader preloader;
    final long categoryId;

    ItemCategoryFilter(AssetPreloader preloader, long categoryId) {
        this.preloader = preloader;
        this.categoryId = categoryId;
    }

    public boolean apply(Object arg0) {
        return matchesItemCategory((BattlebookSet2) arg0);
    }

    public boolean matchesItemCategory(BattlebookSet2 type) {
        return type.getRequiredLevel() == categoryId;
    }

}
