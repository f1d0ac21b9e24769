/*
 * Orders animal types for the battle dragon list: enemies of the current battle first, then types
 * with more animals in their cage, then by name. DragonListAdapter hands it to its superclass as
 * the list comparator.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Comparator;

final class BreedComparator implements Comparator<AnimalType> {
	final GameGrid grid;
	final BattleProgress2 gameState;

	BreedComparator(GameGrid grid, BattleProgress2 gameState) {
		this.grid = grid;
		this.gameState = gameState;
	}

	private Integer getRank(AnimalType type) {
		int rank = 0;
		// A type with no cage on the grid ranks 0, the same as an empty cage.
		AnimalCage cage = grid.findBuilding(type);
		if (cage != null) {
			rank = cage.getAnimalCount();
		}
		return rank;
	}


	public int compareBreeds(AnimalType lhs, AnimalType rhs) {
		int order = 0;
		if (!lhs.equals(rhs)) {
			boolean found = false;
			if (gameState != null) {
				// The enemy list is walked in order and the first entry matching either side
				// decides, so of two enemies the one listed earlier sorts first; skipped when no
				// battle is in progress.
				for (AnimalType preferred : gameState.getBattle().getEnemies()) {
					if (lhs == preferred) {
						found = true;
						order = -1;
						break;
					} else if (rhs == preferred) {
						order = 1;
						found = true;
						break;
					}
				}
			}
			if (!found) {
				Integer leftRank = getRank(lhs);
				Integer rightRank = getRank(rhs);
				order = leftRank.compareTo(rightRank);
				if (order != 0) {
					// Negated so larger counts come first: counts 3 and 1 give compareTo 1, turned
					// into -1, putting lhs ahead.
					order = -order;
				} else {
					order = lhs.getName().compareTo(rhs.getName());
				}
			}
		}
		return order;
	}

	@Override
	public int compare(AnimalType lhs, AnimalType rhs) {
		return compareBreeds(lhs, rhs);
	}
}
