package com.vallalix.android.tapzoo.controller;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.vallalix.android.tapzoo.GridLayer;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimatedGorilla;
import com.vallalix.android.tapzoo.game.BattleProgress;
import com.vallalix.android.tapzoo.game.BattleType;
import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.util.RandomUtils;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Takes care of periodically spawning new trolls.
 *
 */
public class TrollController extends AvatarSpawner {
  /**
   * Time elapsed since the last spawn attempt.
   */
  long elapsedMs;
  /**
   * Ticker registered with the WallClock.
   */
  private final TickerBase timer;
  /**
   * Supplies the trolls that can be spawned.
   */
  private BattleProgress trollSource;
  /**
   * Active trolls, keyed by their owner's id.
   */
  Map<String, AnimatedGorilla> activeTrolls;
  /**
   * If true, this can spawn new trolls.
   */
  private boolean active;

  public TrollController(
      GameGrid world, GridLayer zooLayer, PlayerData player,
      AchievementManager achievements, BattleProgress battleManager) {
    super(world, zooLayer, player, achievements);
    this.trollSource = battleManager;
    this.activeTrolls = Maps.newHashMap();
    this.timer = new TrollTimer(this);

    battleManager.setRefreshListener(this);
  }

  private BattleType pickTroll() {
    List<BattleType> availableTrolls = Lists
        .newArrayList(trollSource.getAvailableDragons());
    BattleType pickedType;

    if (availableTrolls.isEmpty()) {
      pickedType = null;
    } else {
      // Select those requests with the highest priority, pick at
      // random among those
      List<BattleType> highestGroup
          = new ArrayList<BattleType>();
      // Priorities are assumed to be non-negative; an item with a priority below -1 would never be
      // picked.
      int highest = -1;
      for (BattleType req : availableTrolls) {
        int currentPriority = req.getPriority();
        if (currentPriority > highest) {
          highestGroup = new ArrayList<BattleType>();
          highestGroup.add(req);
          highest = currentPriority;
        } else if (currentPriority == highest) {
          highestGroup.add(req);
        }
      }
      pickedType = highestGroup.get(
          RandomUtils.nextInt(highestGroup.size()));
    }
    return pickedType;
  }

  public void spawnTroll(BattleType battleType) {
    GridPoint spawnAt = world.getLevel().findSpawnPoint(
        Direction.pick());
    // Falls back to the default position when no spawn point exists or avatars cannot walk on the
    // chosen point.
    if (spawnAt == null || !world.isWalkableForAvatars(spawnAt)) {
      spawnAt = defaultPosition;
    }
    AnimatedGorilla troll = new AnimatedGorilla(
        battleType, spawnAt, Direction.north, world,
        trollSource);
    // Forget the troll once it is no longer on the grid.
    troll.addChangeListener(new TrollRemovalListener(this, troll));
    // Keyed by the owner's id, while maybeSpawnTroll checks the battle type id; the two must match
    // for duplicates to be avoided.
    activeTrolls.put(troll.getOwner().getId(), troll);
    world.addObject(troll);
    troll.activate();
    troll.fadeIn();
    TapZooLog.logInfo("TrollController",
        "trollAvatar = " + troll);
  }

  public void maybeSpawnTroll() {
    // Skips spawning only when exactly one troll is active, so two or more active trolls still
    // allow a spawn.
    if (active && activeTrolls.size() != 1) {
      BattleType nextTroll = pickTroll();
      if (nextTroll != null) {
        if (!activeTrolls.containsKey(nextTroll.getId())) {
          spawnTroll(nextTroll);
        }
      }
    }
  }

  @Override
  public void start() {
    // Unlike the superclass, this neither spawns avatars nor schedules frame updates.
    this.elapsedMs = 0;
    this.active = true;
    WallClock.getInstance().addSecondaryListener(timer);
  }

  @Override
  public void stop() {
    this.active = false;
    WallClock.getInstance().removeListener(timer);
  }
}
