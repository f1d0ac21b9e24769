/*
 * Callback that ObservableFlags runs after each flag change; it isn't told which flag changed.
 */
package com.vallalix.android.tapzoo.game;

public interface FlagObserver {
    void onFlagsChanged();
}
