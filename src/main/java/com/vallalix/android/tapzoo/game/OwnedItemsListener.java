/*
 * Callback interface signalling, without details, that the owned items changed.
 */
package com.vallalix.android.tapzoo.game;

public interface OwnedItemsListener {
    public void onOwnedItemsChanged();
}
