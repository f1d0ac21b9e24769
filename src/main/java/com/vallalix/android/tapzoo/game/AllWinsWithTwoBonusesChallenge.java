package com.vallalix.android.tapzoo.game;

public class AllWinsWithTwoBonusesChallenge extends Challenge {
    protected boolean hasTwoBonusesInRound(DragonRoster roster, int roundNumber) {
        // Get two bonuses in this round.
        int bonusesEarned = 0;
        // Counts every GroupingMode flagged in the round, not two chosen ones.
        for (GroupingMode mode : GroupingMode.values()) {
            if (roster.hasFlag(roundNumber, mode, true)) {
                bonusesEarned++;
            }
        }
        return bonusesEarned >= 2;
    }

    @Override
    protected boolean matches(DragonRoster roster) {
        // Every won round must have at least two bonuses.
        for (int round = 0; round < roster.getSize(); round++) {
            // for every won round make sure you have the bonuses
            if (roster.isRoundWon(round)) {
                if (!hasTwoBonusesInRound(roster, round)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String getDisplayText() {
        return "All wins with two bonuses";
    }
}
