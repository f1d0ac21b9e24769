/*
 * The callbacks GameGrid fires on object add and remove, timer resets and level changes.
 */
package com.vallalix.android.tapzoo.game;

public interface GridListener {
  public void onObjectAdded(GridObject obj);
  public void onObjectRemoved(GridObject obj);
  public void onReset();
  public void onLevelChanged();
}
