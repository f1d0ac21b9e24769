/*
 * Guava predicate that decides which animal types appear in the battle dragon list. An excluded
 * type is always rejected, and a type with a cage on the grid is always accepted. Any other type
 * must pass every test in the final expression.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.ZooActivity;

final class DragonFilter implements Predicate<AnimalType> {
	final AnimalType[] excluded;
	final GameGrid grid;
	final ZooActivity zooActivity;
	final PlayerData player;
	final BattleProgress2 gameState;

	DragonFilter(AnimalType[] excluded, GameGrid grid, ZooActivity zooActivity, PlayerData player,
			BattleProgress2 currentBattleProgress2) {
		this.excluded = excluded;
		this.grid = grid;
		this.zooActivity = zooActivity;
		this.player = player;
		this.gameState = currentBattleProgress2;
	}

	@Override
	public boolean apply(AnimalType type) {
		return isCandidate(type);
	}

	public boolean isCandidate(AnimalType animal) {
		for (int i = 0; i < excluded.length; i++) {
			AnimalType dragon = excluded[i];
			// Excluded entries are compared by identity and null slots are skipped.
			if ((dragon != null) && (animal == dragon)) return false;
		}
		AnimalCage tile = grid.findBuilding(animal);
		if (tile != null) {
			return true;
		}
		// An unowned type must have no progeny in the crossbreeding table, be limited and
		// available, be hidden from the shop or unlocked by the spawn manager, need no higher
		// level than the player and, during a battle, match its requirements.
		return ((!CrossbreedingTable.getInstance().hasProgeny(animal) &&
                animal.isLimited() &&
				(!animal.isVisibleInShop() || zooActivity.getSpawnManager().isUnlocked(animal)) &&
				animal.isAvailable()) &&
				(animal.getRequiredLevel() <= player.getLevel()) &&
				((gameState == null) || gameState.getBattle().getRequirements().matchesAnimal(animal)));
	}
}
