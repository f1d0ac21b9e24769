/*
 * Passes when the number of lost rounds equals roundsLost exactly.
 */
package com.vallalix.android.tapzoo.game;

/** Require a certain number of rounds be lost in a victory. */
public class LoseExactRoundsChallenge extends Challenge {
    private final int roundsLost;

    public LoseExactRoundsChallenge(int roundsLost) {
        this.roundsLost = roundsLost;
    }

    @Override
    protected boolean matches(DragonRoster roster) {
        int loses = 0;
        for (int round = 0; round < roster.getSize(); ++round) {
            if (!roster.isRoundWon(round)) {
                ++loses;
            }
        }
        return loses == roundsLost;
    }

    @Override
    public String getDisplayText() {
        // 0 gives "Flawless victory", 1 gives the singular text, and any other count is written
        // into the phrase.
        return roundsLost == 0 ? "Flawless victory" :
                       (roundsLost == 1 ? "Lose exactly one round" :
                                "Lose exactly " + roundsLost + " rounds");
    }
}
