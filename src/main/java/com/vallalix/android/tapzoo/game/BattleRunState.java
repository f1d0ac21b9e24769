/*
 * Roster for one battle run that also keeps the progress's win flags and this run's challenge
 * results, which start all false with one entry per win flag.
 */
package com.vallalix.android.tapzoo.game;

public class BattleRunState extends DragonRoster {
    private boolean[] wins;
    private boolean[] results;

    public BattleRunState(BattleDefinition battle, int selectionLimit,
            boolean[] wins) {
        super(battle, selectionLimit);
        this.wins = wins;
        results = new boolean[wins.length];
    }

    public void setResults(boolean[] results) {
        this.results = results;
    }

    public boolean[] getResults() {
        return results;
    }

    public boolean[] getWins() {
        return wins;
    }

}
