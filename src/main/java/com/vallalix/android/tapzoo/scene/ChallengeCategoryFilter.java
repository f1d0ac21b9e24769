/*
 * Guava predicate selecting battle types whose required experience maps, through ExperienceTable,
 * to the given level; for example, a type whose experience converts to level 5 matches only when
 * categoryId is 5.
 */
package com.vallalix.android.tapzoo.scene;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.game.BattleType;
import com.vallalix.android.tapzoo.game.ExperienceTable;

class ChallengeCategoryFilter implements Predicate {

    final AssetPreloader preloader;
    final long categoryId;

    ChallengeCategoryFilter(AssetPreloader preloader, long categoryId) {
        this.preloader = preloader;
        this.categoryId = categoryId;
    }

    public boolean apply(Object arg0) {
        return matchesChallengeCategory((BattleType) arg0);
    }

    public boolean matchesChallengeCategory(BattleType type) {
        long levelId = ExperienceTable.getInstance().
                getLevelForExperience(type.getRequiredExperience());
        return levelId == categoryId;
    }


}
