/*
 * Restricts a battle to a set of named dragons, matching against the animal type's full name.
 * Animal filtering applies only when exactly three names are listed. Placement admits a dragon
 * that is not listed only once every listed name other than its own has already been placed.
 * filterDragons returns a Guava filtered view of the given collection that uses a name-list
 * predicate.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Allows only specific dragons into the battle.
 */
class SpecificDragonsRule implements DragonFilterRule {
    Set<String> names;

    public SpecificDragonsRule(Set<String> names) {
        this.names = names;
    }

    @Override
    public boolean allowsBattle(AnimalType type) {
        boolean result = true;
        // With any number of names other than three, every type passes.
        if (names.size() == 3) {
            result = names.contains(type.getName());
        }
        return result;
    }

    @Override
    public boolean canPlace(BattleDragon pending, List<BattleDragon> others,
            int idx) {
        boolean result = true;
        // With names {A,B}, others holding A and B and pending dragon C, the result is true; if
        // others hold only A it is false. An empty name set accepts any dragon.
        if (!names.contains(pending.getFullName())) {
            for (String name : names) {
                if (!pending.getFullName().equals(name)) {
                    boolean hasUntila = false;
                    for (BattleDragon dragon : others) {
                        if (dragon.getFullName().equals(name)) {
                            hasUntila = true;
                            break;
                        }
                    }
                    if (!hasUntila) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public String placementError(BattleDragon pending, List<BattleDragon> others,
            int idx) {
        // A null result means this rule has no objection. Otherwise the message tells a list of
        // fewer than three names apart from a full one.
        boolean result = canPlace(pending, others, idx);
        String reason = null;
        if (result) {
            // do nothing, problem might be elsewhere.
        } else if (names.size() < 3) {
            reason = "Pick required dragons first";
        } else {
            reason = "Dragon not allowed for this battle";
        }
        return reason;
    }

    @Override
    public Collection<AnimalCage> filterDragons(Collection<AnimalCage> animals) {
        // Collections2.filter returns a live view, so later changes to animals show through it.
        return Collections2.filter(animals, dragonFilter);
    }

    /**
     * Field initializers run before the constructor body, so the predicate exists as soon as the
     * rule does.
     */
    private final Predicate<AnimalCage> dragonFilter = new NameListFilter(this);

	@Override
	public String getDescription() {
		return "Only specific dragons";
	}
}
