/*
 * Callback that PlayerData.notifyObservers runs on each registered listener when player state
 * changes.
 */
package com.vallalix.android.tapzoo.game;

public interface PlayerListener {

    public void onPlayerChanged();
}
