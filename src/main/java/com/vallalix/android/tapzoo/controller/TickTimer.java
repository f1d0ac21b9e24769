package com.vallalix.android.tapzoo.controller;

import com.vallalix.android.tapzoo.game.TickerBase;

class TickTimer extends TickerBase {
  // Counts down the number of ticks.
  int updateCountdown;
  // Counts down the number of ticks.
  int overlayCountdown;
  final WorldTicker ticker;

  TickTimer(WorldTicker ticker) {
    super();
    // Run the update on the first tick.
    this.updateCountdown = 0;
    // Refresh the overlay on the first tick.
    this.overlayCountdown = 0;
    this.ticker = ticker;
  }

  @Override
  protected void onTick(long elapsed) {
    // Post-decrement means a countdown of 15 fires on every 16th tick and a countdown of 2 on
    // every 3rd.
    if (updateCountdown-- <= 0) {
      ticker.updateWorld();
      updateCountdown = 15;
    }

    if (overlayCountdown-- <= 0) {
      ticker.refreshOverlay();
      overlayCountdown = 2;
    }
  }

  @Override
  public void advance(long elapsed) {
    // After a time jump, both actions run on the very next tick.
    updateCountdown = 0;
    overlayCountdown = 0;
  }
}
