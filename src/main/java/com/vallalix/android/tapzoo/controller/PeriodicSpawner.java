/*
 * Drops trash pickups on the grid over time, but only while the current tool is the MultiTool and
 * the panel is closed. SpawnerTimer forwards WallClock ticks to tick. tick works out how many
 * items are due from the minutes since the last successful spawn, limited by the level's pickup
 * cap. It places them one by one at free spots and stores each in the game database. start tops
 * the grid up to four pickups and starts the count; stop unregisters the ticker.
 */
package com.vallalix.android.tapzoo.controller;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.game.TrashItem;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.tools.MultiTool;

/**
 * Periodically spawns trash items on the game grid: one for every two
 * minutes since the last spawn, capped by the level's limit.
 */
public class PeriodicSpawner {
  /**
   * Placeholder at (-1, -1), used only to ask the grid for a free spot before the real item
   * exists.
   */
  private final static TrashItem spawnMarker = new TrashItem(new GridPoint(-1, -1));
  private final ZooActivity activity;
  private long lastSpawnTime;
  private boolean paused;
  TickerBase ticker;

  public PeriodicSpawner(ZooActivity activity) {
    this.activity = activity;
    this.ticker = new SpawnerTimer(this);
  }

  private void spawnIfDue() {
    if (canSpawn()) {
      spawnN(spawnCount());
    }
  }

  private boolean canSpawn() {
    return activity.getZooLayer().getCurrentTool() instanceof MultiTool
      && !(activity.getZooView().getPanel().isOpen());
  }

  private int spawnCount() {
    // Example: after 7 minutes, 7 / 2 = 3 are due. With a cap of 10 and 8 pickups present only 2
    // fit, so 2 spawn. A zero or negative result spawns nothing.
    return Math.min(capSpawn(minutesSinceSpawn()), maxSpawn() - currentGridCount());
  }


  private int minutesSinceSpawn() {
    // Divides the clock difference by 60000 and truncates, so partial minutes don't count.
    return (int) ((WallClock.getInstance().getCurrentTime() - lastSpawnTime) / 60000);
  }

  private int currentGridCount() {
    return activity.getGameGrid() == null ? -1 : activity.getGameGrid().getPickups().size();
  }

  private void spawnN(int n) {
    // Nothing spawns without a player, below player level 4 or before the database is initialized.
    if (activity.getPlayer() == null || activity.getPlayer().getLevel() < 4
        || !GameDatabase.isInitialized()) {
      return;
    }
    while (n-- > 0) {
      spawnOne();
    }
  }

  public void tick() {
    if (!paused) {
      spawnIfDue();
    }
  }

  public void spawnOne() {
    GridPoint free = activity.getGameGrid().findFreeSpot(spawnMarker);
    if (free != null) {
      // Only a placed item resets the timer, so when no spot is free the due time keeps building
      // up.
      lastSpawnTime = WallClock.getInstance().getCurrentTime();
      TrashItem coin = new TrashItem(free);
      activity.getGameGrid().addObject(coin);
      GameDatabase gd = GameDatabase.getDefaultInstance();
      gd.storeTrashItem(coin);
    }
  }

  public int maxSpawn() {
    // Caps the level's own limit at 20, and gives -1 when no grid is loaded.
    return activity.getGameGrid() == null ? -1: Math.min(activity.getGameGrid().getLevel().getMaxPickups(), 20);
  }

  public int capSpawn(int ticks) {
    return Math.min(ticks / 2, maxSpawn());
  }

  public void pause() {
    this.paused = true;
  }

  public void resume() {
    this.paused = false;
  }

  public void start() {
    // Example: with 1 pickup present, 3 are placed; with 4 or more, none are.
    this.spawnN(Math.max(4 - currentGridCount(), 0));
    // Set after the top-up so the count of two minutes per item starts now.
    this.lastSpawnTime = WallClock.getInstance().getCurrentTime();
    WallClock.getInstance().addSecondaryListener(ticker);
  }

  public void stop() {
    WallClock.getInstance().removeListener(ticker);
  }
}
