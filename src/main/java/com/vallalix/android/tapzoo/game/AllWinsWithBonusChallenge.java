/*
 * Passes when every round the roster won carries the configured grouping bonus: matches walks all
 * rounds, skips lost ones and fails at the first won round whose flag is missing. A roster with no
 * won rounds passes matches, but check in Challenge still requires an overall victory.
 */
package com.vallalix.android.tapzoo.game;

public class AllWinsWithBonusChallenge extends Challenge {
    private final GroupingMode bonus;

    public AllWinsWithBonusChallenge(GroupingMode bonus) {
        this.bonus = bonus;
    }

    protected boolean hasBonusInRound(DragonRoster roster, int roundNumber) {
        return roster.hasFlag(roundNumber, bonus, true);
    }

    @Override
    protected boolean matches(DragonRoster roster) {
        // Every won round must have that bonus.
        for (int round = 0; round < roster.getSize(); round++) {
            // for every won round make sure you have the bonus
            if (roster.isRoundWon(round)) {
                if (!hasBonusInRound(roster, round)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String getDisplayText() {
        return "All wins with " + bonus.getDisplayName() + " Bonus";
    }
}
