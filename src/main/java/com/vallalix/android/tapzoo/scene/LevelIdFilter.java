/*
 * Guava predicate keeping entries whose required level equals levelId. apply casts each element to
 * AbstractAnimal, so every collection it filters has to hold that type or its subtypes.
 */
package com.vallalix.android.tapzoo.scene;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.game.AbstractAnimal;

class LevelIdFilter implements Predicate {

    final AssetPreloader preloader;
    final long levelId;

    LevelIdFilter(AssetPreloader preloader, long levelId) {
        this.preloader = preloader;
        this.levelId = levelId;
    }

    public boolean apply(Object arg0) {
        return matchesLevel((AbstractAnimal) arg0);
    }

    public boolean matchesLevel(AbstractAnimal type) {
        return type.getRequiredLevel() == levelId;
    }

}
