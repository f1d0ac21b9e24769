/*
 * Keeps a target number of wandering avatars on the game grid and drives their AI. start fills the
 * grid up to targetCount, schedules a FrameTicker with the cocos2d scheduler and registers an
 * ActorListener for unlock rewards. The ticker then calls updateActors about once a second and
 * spawnIfNeeded about every tenth time. pickRandomAvatar draws from three pools in turn: unlocked
 * flagged avatars, then avatars named in the player data, then unflagged visitor avatars. The
 * first two pools leave out types already on the grid. pause only stops the AI updates, and
 * spawning goes on.
 */
package com.vallalix.android.tapzoo.controller;

import com.vallalix.android.tapzoo.GridLayer;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AvatarAi;
import com.vallalix.android.tapzoo.game.AvatarType;
import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GameObjectTypes;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.PlayerData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;

/**
 * This class keeps the game grid populated with avatars.
 */
public class AvatarSpawner {
  private final AchievementManager avatarRules;
  // Generator for making random choices, e.g. picking avatar types.
  protected static Random random = new Random();
  /**
   * Fixed entry point used when no free-spot search is done. spawnIfNeeded and ActorListener spawn
   * here, and TrollController uses it as its fallback.
   */
  protected static final GridPoint defaultPosition = new GridPoint(1, 2);
  protected final GameGrid world;
  private boolean paused;
  /**
   * Used for receiving pulse events.
   */
  private UpdateCallback updateCallback;
  private PlayerData avatarSource;
  private GridLayer owner;

  public AvatarSpawner(GameGrid world, GridLayer owner, PlayerData avatarSource,
      AchievementManager avatarRules) {
    this.world = world;
    this.owner = owner;
    this.avatarSource = avatarSource;
    this.avatarRules = avatarRules;
  }

  private void stopUpdates() {
    CCScheduler.sharedScheduler().unscheduleUpdate(updateCallback);
    updateCallback = null;
  }

  private void spawnMissing() {
    int target = targetCount();
    // When the grid already holds the target number or more, create is zero or negative and the
    // loop does nothing. Example: a target of 4 with 1 avatar present gives 3 spawns, each at a
    // free spot.
    int create = target - world.countMovableObjects();
    for (int i = 0; i < create; i++) {
      // Spawn at a free spot.
      spawn(pickRandomAvatar(), Direction.north, null, true);
    }
  }

  private boolean needsSpawn() {
    return world.countMovableObjects() < targetCount();
  }

  private ArrayList<AvatarType> getAllAvatarTypes() {
    return new ArrayList<AvatarType>(AvatarType.getVisitorAvatars());
  }

  private List<AvatarType> newCandidateList() {
    ArrayList<AvatarType> all = new ArrayList<AvatarType>();
    addNamedAvatars(all);
    return all;
  }

  /**
   * Maps each unlocked item name from the player data to its staff type's avatar type, keeping the
   * order of the names.
   */
  private void addNamedAvatars(List<AvatarType> all) {
    for (String staffTypeName :
         avatarSource.getUnlockedItemNames()) {
      AvatarType at = GameObjectTypes.getInstance()
          .findStaff(staffTypeName, false).getAvatarType();
      all.add(at);
    }
  }

  /**
   * List.remove(Object) drops only the first matching entry, so each active avatar removes one
   * copy of its type.
   */
  private void removeActive(List<AvatarType> all) {
    for (AvatarAi a : world.getMovableObjects()) {
      all.remove(a.getAvatarType());
    }
  }

  public AvatarAi spawn(
      AvatarType staffType, Direction animD) {
    // Builds the AI with no position and does not add it to the grid; the other overloads place
    // it.
    return new AvatarAi(staffType, null, animD, world);
  }

  public AvatarAi spawn(
      AvatarType staffType, Direction animD, GridPoint point) {
    return this.spawn(staffType, animD, point, false);
  }

  public AvatarAi spawn(
      AvatarType staffType, Direction animD, GridPoint point,
      boolean findFreeSpot) {
    AvatarAi a = this.spawn(staffType, animD);
    // With findFreeSpot the given point is ignored and the grid picks one for this avatar.
    if (findFreeSpot) {
      point = world.findFreeSpot(a);
    }
    // With no point the avatar is never added to the grid and null is returned. Otherwise it is
    // moved, added and then set moving, in that order.
    if (point == null) {
      return null;
    } else {
      a.moveTo(point);
      world.addObject(a);
      a.move();
      return a;
    }
  }

  public void spawnIfNeeded() {
    if (this.needsSpawn()) {
      // Adds at most one avatar per call, at the default position rather than a free spot.
      this.spawn(pickRandomAvatar(), Direction.north, defaultPosition);
    }
  }

  protected int targetCount() {
    // Adds one avatar per 180 occupied cells, capped at 20, plus a base of 2, so the result lies
    // between 2 and 22. Example: 900 occupied gives 900 / 180 = 5, so the target is 7.
    return Math.min(world.getOccupiedCount() / 180, 20) + 2;
  }

  public void updateActors() {
    if (!paused) {
      for (AvatarAi v : world.getMovableObjects()) {
        v.update2();
      }
    }
  }

  protected List<AvatarType> getAvailableAvatars() {
    List<AvatarType> available = newCandidateList();
    removeActive(available);

    return available;
  }

  protected List<AvatarType> getFallbackAvatars() {
    List<AvatarType> fallback = getAllAvatarTypes();
    // Iterates a copy because removing from the list being iterated would throw
    // ConcurrentModificationException.
    for (AvatarType atype : new ArrayList<AvatarType>(fallback)) {
      // Never spawn flagged AvatarTypes as a fallback.
      if (atype.isFlagged()) {
        fallback.remove(atype);
      }
    }
    return fallback;
  }

  protected List<AvatarType> getUnlockedAvatars() {
    List<AvatarType> unlocked = new ArrayList<AvatarType>(
        AvatarType.getFlaggedAvatars());
    for (AvatarType atype : new ArrayList<AvatarType>(unlocked)) {
      // Keeps only flagged types that the achievement rules report as unlocked.
      if (atype.isFlagged() && !avatarRules.isUnlocked(atype)) {
        unlocked.remove(atype);
      }
    }
    removeActive(unlocked);
    return unlocked;
  }

  public AvatarType pickRandomAvatar() {
    AvatarType pickedType;
    List<AvatarType> available = getUnlockedAvatars();

    // When no unlocked avatar is left, fall back to the named avatars,
    // and then to all visitor avatars that aren't flagged.
    if (available.size() == 0) {
      available = getAvailableAvatars();

      if (available.size() == 0) {
        available = getFallbackAvatars();
      }
    }

    // The list chosen must be non-empty, because Random.nextInt throws IllegalArgumentException
    // for a bound of zero.
    pickedType = available.get(
        random.nextInt(available.size()));
    return pickedType;
  }

  public void pause() {
    paused = true;
  }

  public void resume() {
    paused = false;
  }

  public void start() {
    // Runs before the ticker is scheduled, so the grid fills at once instead of waiting for
    // spawnIfNeeded, which adds only one avatar per call.
    spawnMissing();
    updateCallback = new FrameTicker(this);
    // Priority 0 and not paused, so update is called on every frame.
    CCScheduler.sharedScheduler().scheduleUpdate(
        updateCallback, 0, false);

    avatarRules.addListener(new ActorListener(this));
  }

  public void stop() {
    // Unschedules the per-frame callback before asking the owning layer to refresh its animations.
    stopUpdates();
    owner.updateAnimations();
  }
}
