/*
 * Adapts the WallClock ticker to PeriodicSpawner by forwarding every tick to its tick method and
 * ignoring the elapsed time passed in.
 */
package com.vallalix.android.tapzoo.controller;

import com.vallalix.android.tapzoo.game.TickerBase;

class SpawnerTimer extends TickerBase {
  final PeriodicSpawner spawner;

  SpawnerTimer(PeriodicSpawner spawner) {
    super();
    this.spawner = spawner;
  }

  @Override
  protected void onTick(long passedTime) {
    spawner.tick();
  }
}
