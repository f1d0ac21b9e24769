/*
 * Guava predicate that decides which animal types appear in the shop, and apply casts its input to
 * AnimalType.
 */
package com.vallalix.android.tapzoo.dialog;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleDefinition;
import com.vallalix.android.tapzoo.game.BattleDragon2;
import com.vallalix.android.tapzoo.game.CrossbreedingTable;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;

class PurchaseFilter implements Predicate {

    private final GameGrid gameGrid;
    private final PlayerData player;
    private final AchievementManager unlockRules;
    private final BattleDragon2 filter;

    public PurchaseFilter(GameGrid gameGrid, PlayerData player, AchievementManager unlockRules,
            BattleDragon2 filter) {
        super();
        this.gameGrid = gameGrid;
        this.player = player;
        this.unlockRules = unlockRules;
        this.filter = filter;
    }

    @Override
    public boolean apply(Object input) {
        AnimalType dragon = (AnimalType) input;
        return matches(dragon);
    }

    /**
     * Checks run in order and the first match decides; the battle-enemy check comes before every
     * exclusion, so a crossbred or unlimited enemy still passes.
     */
    public boolean matches(AnimalType dragon) {
        // Always include the dragons of the current battle.
        if (filter != null && (filter instanceof BattleDefinition)
                && ((BattleDefinition) filter).getEnemies().contains(dragon)) {
            return true;
        } else if (CrossbreedingTable.getInstance().hasProgeny(dragon)) {
            return false; // Filter out crossbred dragons
        } else if (!dragon.isLimited()){
            return false; // We only want to buy limited dragons
        } else if (dragon.isVisibleInShop()
                && !unlockRules.isUnlocked(dragon)) {
            // the dragon is not unlocked yet, we can't buy yet
            return false;
        } else if (dragon.isAvailable() ||
                unlockRules.isUnlocked(dragon)) {
            // only dragons near the player's level that are not built yet
            AnimalCage building = gameGrid.findBuilding(dragon);
            // Reached only by types that are hidden from the shop or already unlocked; at player
            // level 5, a required level of 7 passes and 8 fails, and an existing building for the
            // type excludes it.
            return (dragon.getRequiredLevel() <= player.getLevel() + 2)
                    && (building == null);
        } else {
            // Neither available nor unlocked.
            return false;
        }
    }
}
