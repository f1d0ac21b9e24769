package com.vallalix.android.tapzoo.game;

/**
 * Interface to be implemented by clients that query the ArrowController either
 * for a particular highlighting style or on updates.
 */
public interface ArrowObserver {
  /**
   * Called on registration and after every target change, always with the same shared filter
   * instance.
   */
  void onTargetChanged(ArrowTargetFilter filter);
}
