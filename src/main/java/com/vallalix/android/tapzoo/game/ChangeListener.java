package com.vallalix.android.tapzoo.game;

/**
 * Consumer of change events.
 */
public interface ChangeListener {

  /**
   * Called when the watched object changes.
   */
  public void notifyChanged();
}
