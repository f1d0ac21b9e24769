/*
 * Passes when at least requiredCount rounds used a dragon whose full name is among the listed
 * types' names. getDisplayText picks wording from how requiredCount compares with the list.
 */
package com.vallalix.android.tapzoo.game;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.vallalix.android.tapzoo.util.TextFormatter;

/** Requires at least a given number of the listed dragons in the roster. */
public class WinWithDragonNamesChallenge extends Challenge {
    private final int requiredCount;
    private final List<AnimalType> dragonList;
    /**
     * Built from the list, so duplicate names collapse into one entry.
     */
    private final Set<String> dragonNames;

    public WinWithDragonNamesChallenge(int requiredCount, List<AnimalType> list) {
        this.requiredCount = requiredCount;
        this.dragonList = list;
        dragonNames = new HashSet<String>();
        for (AnimalType type : list) {
            dragonNames.add(type.getName());
        }
    }

    @Override
    protected boolean matches(DragonRoster roster) {
        // Counts rounds, so the same listed dragon used twice counts twice.
        int length = 0;
        for (int round = 0; round < roster.getSize(); round++) {
            if (dragonNames.contains(roster.getDragon(round).getFullName())) {
                ++length;
            }
        }
        return length >= requiredCount;
    }

    @Override
    public String getDisplayText() {
        // Example with three listed dragons: a count of 4 yields the "impossible" text, and a
        // count of 3 yields "Win with A, B and C". With five listed dragons, a count of 3 yields
        // "Win with only" plus the list, and a count of 2 yields "Win with 2 of" and the names
        // joined with "or".
        return (requiredCount > dragonNames.size()) ? "impossible: win with " +
                                                              requiredCount + " of " + dragonNames :
                (requiredCount == dragonList.size()) ? "Win with " +
                                                               TextFormatter.joinItemNames(dragonList, "and") :
                        (requiredCount == 3) ? "Win with only " +
                                                       TextFormatter.joinItemNames(dragonList, "and") :
                                "Win with " + requiredCount + " of " +
                                        TextFormatter.joinItemNames(dragonList, "or");
    }
}
