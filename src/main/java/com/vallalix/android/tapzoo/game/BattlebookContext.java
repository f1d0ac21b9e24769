package com.vallalix.android.tapzoo.game;

import java.util.List;

/**
 * A context for evaluating completion of battlebook battles, sets, and
 * achievements.
 */
public interface BattlebookContext extends BlockRule {
    /**
     * Queries a battlebook set uses to decide whether its prerequisites are met.
     */
    boolean isAchievementComplete(String achievementId);
    BattlebookSet getSet(String setId);
    BattleProgress2 getBattle(String battleId);
    boolean isItemOwned(String itemTypeId);
    long getExperience3();
    List<AnimalCage> getGridEntries();
}
