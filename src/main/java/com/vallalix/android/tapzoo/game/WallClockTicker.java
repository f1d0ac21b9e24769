/*
 * Runnable that schedules its own next run one second ahead and then ticks the clock.
 */
package com.vallalix.android.tapzoo.game;

class WallClockTicker implements Runnable {

  final WallClock clock;

  WallClockTicker(WallClock clock) {
    this.clock = clock;
  }

  @Override
  public void run() {
    // Reposting before the tick keeps the one-second chain going even if tick throws.
    clock.handler.postDelayed(this, 1000);
    clock.tick();
  }
}
