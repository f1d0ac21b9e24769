/*
 * Callback applied to each listener on a clock tick; it advances the ticker by a fixed 1000 ms,
 * matching the tick interval.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.Callback;

class WallClockAdvancer implements Callback<Ticker> {

  final WallClock clock;

  WallClockAdvancer(WallClock clock) {
    this.clock = clock;
  }

  @Override
  public void accept(Ticker param) {
    advanceOneSecond(param);
  }

  public void advanceOneSecond(Ticker ticker) {
    ticker.tick(1000);
  }
}
