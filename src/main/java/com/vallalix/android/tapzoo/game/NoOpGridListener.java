/*
 * An empty GridListener, so a subclass overrides only the callbacks it needs.
 */
package com.vallalix.android.tapzoo.game;

public class NoOpGridListener implements GridListener {
  @Override public void onReset() {}
  @Override @SuppressWarnings("unused") public void onObjectAdded(GridObject obj) {}
  @Override @SuppressWarnings("unused") public void onObjectRemoved(GridObject obj) {}
  @Override public void onLevelChanged() {}
}
