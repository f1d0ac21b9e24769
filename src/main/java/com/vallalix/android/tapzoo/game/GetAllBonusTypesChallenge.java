/*
 * Passes when the level, element and battle bonuses each appear in at least one round.
 */
package com.vallalix.android.tapzoo.game;

public class GetAllBonusTypesChallenge extends Challenge {
    @Override
    protected boolean matches(DragonRoster roster) {
        boolean level = false;
        boolean element = false;
        boolean battle = false;

        // Flags are OR-ed across rounds, so each bonus may come from a different round.
        for (int round = 0; round < roster.getSize(); ++round) {
            level |= roster.hasFlag(round, GroupingMode.LEVEL, true);
            element |= roster.hasFlag(round, GroupingMode.ELEMENT, true);
            battle |= roster.hasFlag(round, GroupingMode.BATTLE, true);
        }

        return level && element && battle;
    }

    @Override
    public String getDisplayText() {
        return "Get all bonus types.";
    }
}
