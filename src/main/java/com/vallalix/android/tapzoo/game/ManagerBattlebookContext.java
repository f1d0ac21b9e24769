/*
 * Answers BattlebookContext queries by reading the manager's maps with required=false, and reads
 * player state through the manager's activity. Achievements come from the spawn manager, won
 * battle types from the currency tracker, experience from the player, and cages from the game
 * grid, which is returned as a read-only list.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Collections;
import java.util.List;

class ManagerBattlebookContext implements BattlebookContext {
    final BattlebookManager manager;
    
    ManagerBattlebookContext(BattlebookManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean isAchievementComplete(String achievementId) {
        AchievementRegistry registry = AchievementRegistry.getInstance();
        AchievementDefinition definition = registry.getById(achievementId);
        return manager.activity.getSpawnManager().findByType(definition).isComplete();
    }

    @Override
    public boolean isBlocked(ElementType elementType) {
        // Returns true for every element type passed in.
        return true;
    }

    @Override
    public BattlebookSet getSet(String setId) {
        return manager.getSet(setId, false);
    }

    @Override
    public BattleProgress2 getBattle(String battleId) {
        return manager.getBattle(battleId, false);
    }

    @Override
    public boolean isItemOwned(String itemTypeId) {
        BattleTypes types = BattleTypes.getInstance();
        // The id is resolved as a BattleType, so owning here means that battle type has been won.
        BattleType type = types.getBattleType(itemTypeId, false);
        return manager.activity.getCurrencyTrackerField().hasWon(type);
    }

    @Override
    public long getExperience3() {
        return manager.activity.getPlayer().getExperience();
    }

    @Override
    public List<AnimalCage> getGridEntries() {
        List<AnimalCage> cages = manager.activity.getGameGrid().getBuildings();
        return Collections.unmodifiableList(cages);
    }
}
