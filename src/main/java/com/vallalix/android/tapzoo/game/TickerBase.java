/*
 * Subclasses implement onTick once, and tick and advance both pass the elapsed milliseconds to it
 * unchanged.
 */
package com.vallalix.android.tapzoo.game;

public abstract class TickerBase implements Ticker {

  protected abstract void onTick(long intervalMillis);

  public void advance(long delta) {
    onTick(delta);
  }

  @Override
  public void tick(long intervalMillis) {
    onTick(intervalMillis);
  }

}
