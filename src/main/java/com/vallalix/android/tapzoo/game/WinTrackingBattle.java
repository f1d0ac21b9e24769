/*
 * Saved battle state extended with challenge results: it copies the given state's fields through
 * the super constructor and keeps the results array as given.
 */
package com.vallalix.android.tapzoo.game;

public class WinTrackingBattle extends SavedState {
    private boolean[] results;

    public WinTrackingBattle(SavedState state, final boolean[] results) {
        super(state.battleId, state.timestamp, state.completed, state.level, state.elapsed, state.startedAt, state.slots, state.slotCount);
        this.results = results;
    }

    public boolean[] getResults() {
        return results;
    }

}
