package com.vallalix.android.tapzoo.game;

/**
 * An observer registered on a {@link BattlebookSet}, notified whenever the
 * set is updated.
 */
public interface BattlebookSetObserver {
    /**
     * Called after reward grants and relic count changes; may run more than once for the same
     * update.
     */
    void onSetUpdated(BattlebookSet set);
}
