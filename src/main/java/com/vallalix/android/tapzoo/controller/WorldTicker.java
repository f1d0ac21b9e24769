package com.vallalix.android.tapzoo.controller;

import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.HarvestableObject;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.util.RandomUtils;

/**
 * Handles running the game timers for the main tile grid.
 */
public class WorldTicker {
  private GameGrid world;
  private TickerBase ticker;
  /**
   * If true, update events will be suppressed. Time will still be
   * counted, however.
   */
  private boolean paused;

  public WorldTicker() {
    ticker = new TickTimer(this);
  }

  public void setWorld(GameGrid world) {
    this.world = world;
  }

  /**
   * Ticks every harvestable object on the grid.
   */
  public void updateWorld() {
    if (!this.paused) {
      // Throws if setWorld has not been called yet; refreshOverlay checks for a null world but
      // this method does not.
      for (HarvestableObject pickup : world.getRoads()) {
        pickup.tick();
      }
    }
  }

  /**
   * Handles updates such as randomized animations for the main tile
   * grid.
   */
  public void refreshOverlay() {
    if (!this.paused && world != null) {
      // Randomly animate one cage.
      AnimalCage cage = RandomUtils.pickRandom(world.getBuildings());
      if (cage != null) {
        cage.randomlyAnimate();
      }
    }
  }

  public void pause() {
    this.paused = true;
  }

  public void resume() {
    this.paused = false;
  }

  /**
   * Ticks keep being counted while paused; pausing only suppresses the updates.
   */
  public void start() {
    WallClock.getInstance().addSecondaryListener(ticker);
  }

  public void stop() {
    WallClock.getInstance().removeListener(ticker);
  }
}
