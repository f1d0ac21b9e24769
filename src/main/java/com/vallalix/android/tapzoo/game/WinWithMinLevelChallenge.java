/*
 * Passes when every round's dragon is at least minLevel. It fails at the first round below that
 * level.
 */
package com.vallalix.android.tapzoo.game;

public class WinWithMinLevelChallenge extends Challenge {
    private final int minLevel;

    public WinWithMinLevelChallenge(int minLevel) {
        this.minLevel = minLevel;
    }

    @Override
    protected boolean matches(DragonRoster roster) {
        for (int round = 0; round < roster.getSize(); ++round) {
            if (roster.getDragon(round).getLevel() < minLevel) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getDisplayText() {
        return "Win with level " + minLevel + "+ dragons";
    }
}
