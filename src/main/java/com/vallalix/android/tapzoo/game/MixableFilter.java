/*
 * Decides which animals may appear in the mix list. An animal is rejected when it is visible in
 * the shop but locked, or breedable but absent from the grid. Otherwise it passes only if some
 * partner's child is still missing from the grid and, when there is no target, the player's level
 * is within two of the animal's required level.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;

import java.util.List;

final class MixableFilter implements Predicate {
        final AchievementManager unlockRules;
        final GameGrid mixRules;
        final AnimalType target;
        final PlayerData player;
        
        /**
         * Animals that have already been mixed cannot be mixed again.
         */
        MixableFilter(AchievementManager unlockRules, GameGrid levelRules,
                AnimalType target, PlayerData player) {
            this.unlockRules = unlockRules;
            this.mixRules = levelRules;
            this.target = target;
            this.player = player;
        }

        private boolean isBlockedByRules(AnimalType animalType,
                GameGrid levelRules) {
            return animalType.isBreedable()
                    && !levelRules.containsItem(animalType);
        }
    
        private boolean playerMeetsLevel(AnimalType animal, PlayerData player) {
            // Lets animals up to two levels ahead through: at level 3, required levels up to 5
            // pass.
            return player.getLevel() + 2 >= animal.getRequiredLevel();
        }

        @Override
        public boolean apply(Object animalTypeAsObject) {
            // Predicate is used raw, so the argument is cast; a non-AnimalType throws
            // ClassCastException.
            return passesFilter((AnimalType) animalTypeAsObject);
        }


        public boolean passesFilter(AnimalType animalType) {
            if (MixListAdapter.isMixBlocked(animalType, this.unlockRules) || isBlockedByRules(animalType, this.mixRules)) {
                return false;
            }

            List<AnimalType> partners = CrossbreedingTable.getInstance()
                    .getPartners(animalType);
            for (AnimalType possibleCrossbreedPartner : partners) {
                AnimalType mixedChild = CrossbreedingTable.getInstance()
                        .getProgeny(animalType, possibleCrossbreedPartner);

                // The first partner whose child the player does not have yet
                // decides whether this animal is mixable.
                if (!this.mixRules.containsItem(mixedChild)) {
                    // With a target the level check is skipped; the result is the same whichever
                    // child is missing, so what matters is whether any child is missing.
                    return this.target != null || playerMeetsLevel(animalType, this.player);
                }
            }

            // No partners, or every child already present, rejects the animal.
            return false;
        }
    }
