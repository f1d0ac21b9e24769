/*
 * Passes when the configured bonus flag is set in at least two rounds.
 */
package com.vallalix.android.tapzoo.game;

public class GetBonusTwiceChallenge extends Challenge {
    private final GroupingMode bonus;

    public GetBonusTwiceChallenge(GroupingMode bonus) {
        this.bonus = bonus;
    }

    protected boolean hasBonusInRound(DragonRoster roster, int roundNumber) {
        return roster.hasFlag(roundNumber, bonus, true);
    }

    @Override
    protected boolean matches(DragonRoster roster) {
        // This counts every round with the flag, won or lost, since the round result is not
        // checked here.
        int bonusesEarned = 0;
        for (int round = 0; round < roster.getSize(); round++) {
            if (hasBonusInRound(roster, round)) {
                ++bonusesEarned;
            }
        }
        return bonusesEarned >= 2;
    }

    @Override
    public String getDisplayText() {
        return "Get " + bonus.getDisplayName() + " Bonus twice";
    }
}
