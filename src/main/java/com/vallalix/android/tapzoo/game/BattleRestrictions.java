/*
 * Combines a list of per-dragon filter rules with an optional group rule to decide which animals,
 * placements and whole selections a battle accepts. Each check runs the list rules in insertion
 * order and consults the group rule last, treating a missing group rule as a pass. An empty rule
 * list therefore passes every animal and placement. The same order drives failure messages, so the
 * first refusing rule supplies the text. Helper queries scan the list for level rules and
 * named-dragon rules.
 */
package com.vallalix.android.tapzoo.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Restrictions on which dragons may take part in a battle.
 * 
 */
public class BattleRestrictions {
    private List<DragonFilterRule> rules;

    private GroupRule finalRule;

    /**
     * Creates an empty restriction specification.
     */
    public BattleRestrictions() {
        rules = new ArrayList<DragonFilterRule>(3);
    }

    /**
     * @return TRUE if every rule allows this animal, FALSE otherwise.
     */
    public boolean matchesAnimal(AnimalType type) {
        boolean result = true;
        // Stops at the first refusing rule; the group rule plays no part in this check.
        for (DragonFilterRule rule : rules) {
            if (!rule.allowsBattle(type)) {
                result = false;
                break;
            }
        }
        return result;
    }

    public void addRule(DragonFilterRule rule) {
        rules.add(rule);
    }

    public void setFinalRule(GroupRule rule) {
        finalRule = rule;
    }

    /**
     * @return TRUE if what's pending is allowed to be placed at this slot given
     *         the other BattleDragons, FALSE otherwise.
     */
    public boolean isAllowed(BattleDragon pendingDragon,
            List<BattleDragon> otherDragons, int index) {
        // Returns false at the first refusing list rule without consulting the group rule.
        boolean result = false;
        for (DragonFilterRule rule : rules) {
            if (rule.canPlace(pendingDragon, otherDragons, index)) {
                continue;
            }
            return result;
        }
        result = (finalRule == null) ? true : finalRule.canPlace(
                pendingDragon, otherDragons, index);
        return result;
    }

    public boolean isValidSelection(BattlebookContext roster) {
        boolean result = false;
        // The rules filter in sequence over a copy of the grid entries, so each rule sees only
        // what earlier rules kept.
        Collection<AnimalCage> collection = new ArrayList<AnimalCage>(
                roster.getGridEntries());
        for (DragonFilterRule rule : rules) {
            collection = rule.filterDragons(collection);
        }
        // At least three cages must survive every filter; with only two left the selection fails
        // even if the group rule would accept it.
        if (collection.size() >= 3) {
            result = (finalRule == null) ? true : finalRule
                    .isSatisfiedBy(collection);
        }
        return result;
    }

    public String getFailureReason(BattleDragon newDragon,
            List<BattleDragon> otherDragons, int index) {
        for (DragonFilterRule rule : rules) {
            if (!rule.canPlace(newDragon, otherDragons, index)) {
                return rule.placementError(newDragon, otherDragons, index);
            }
        }
        // When every list rule accepts, the group rule's message is returned, or null if there is
        // no group rule.
        return (finalRule == null) ? null : finalRule.placementError(
                newDragon, otherDragons, index);
    }

    public List<String> getDescriptions() {
        List<String> result = new LinkedList<String>();
        // The group rule's description comes first, followed by the list rules in insertion order.
        if (finalRule != null) {
            result.add(finalRule.getDescription());
        }
        for (DragonFilterRule rule : rules) {
            result.add(rule.getDescription());
        }
        return result;
    }

    // Highest level required by any of the level rules.
    public int getRequiredLevel() {
        // Starts at 0, so the result is 0 when there are no level rules; with rules at levels 5
        // and 8 it is 8.
        int result = 0;
        for (DragonFilterRule rule : rules) {
            if (rule instanceof LevelRule) {
                int level = ((LevelRule) rule).level;
                if (level > result) {
                    result = level;
                }
            }
        }
        return result;
    }
    
    public List<String> getNamedDragons() {
        List<String> names = new ArrayList<String>();
        for (DragonFilterRule rule : rules) {
            if (rule instanceof SpecificDragonsRule) {
                SpecificDragonsRule dragonsRule = (SpecificDragonsRule)rule;
                for (String name : dragonsRule.names) {
                    // Merges names from several rules without duplicates, keeping the order in
                    // which they were first seen.
                    if (names.contains(name) == false) {
                        names.add(name);
                    }
                }
            }
        }
        return names;
    }
}
