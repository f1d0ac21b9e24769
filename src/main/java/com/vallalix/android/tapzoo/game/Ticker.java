/*
 * A single callback for time moving forward by the given number of milliseconds.
 */
package com.vallalix.android.tapzoo.game;

public interface Ticker {
  public void tick(long intervalMillis);
}
