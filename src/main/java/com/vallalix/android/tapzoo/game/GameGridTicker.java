/*
 * Passes each tick to its grid, so the level timer is checked on every tick.
 */
package com.vallalix.android.tapzoo.game;

class GameGridTicker extends TickerBase {
  final GameGrid grid;
  GameGridTicker(GameGrid grid) {
    this.grid = grid;
  }

  @Override
  protected void onTick(long intervalMillis) {
    this.grid.advanceLevelIfTimeUp();
  }
}
