package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

import java.util.List;

/**
 * A grid object that yields coins and experience each time its grow time has passed since
 * growStartTime.
 */
public abstract class HarvestableObject extends GridObject {
  protected long growStartTime;
  private boolean wasReady;

  public HarvestableObject(GameObjectType type, GridPoint position, long growStartTime) {
    super(type, position);
    this.growStartTime = growStartTime;
  }

  /** Harvests into the player's balances. */
  public abstract void renderWith(PlayerData player);

  /** Pays harvest amount and experience times the multiplier and restarts the grow timer. */
  protected void collectYield(PlayerData player, int multiplier) {
    // Amounts widen to long before the multiplier, so a 50-coin harvest at multiplier 3 pays 150
    // without int overflow.
    GrowableObjectType type = getGrowableType();
    player.addCoins((long) type.getHarvestAmount() * multiplier);
    player.addExperience((long) type.getHarvestExperience() * multiplier);
    // The timer restarts from now, not from the ready time, so a late harvest does not shorten the
    // next cycle.
    growStartTime = WallClock.getTimeInMillis();
    // Cleared so that the next tick that finds the object ready notifies observers again.
    wasReady = false;
    notifyObservers();
  }

  /** Runs after a harvest: schedules the next harvest notice. */
  public void collect(ZooActivity activity, GameGrid grid) {
    onAttach(activity, grid);
  }

  public GrowableObjectType getGrowableType() {
    return (GrowableObjectType) getType();
  }

  public long getGrowStartTime() {
    return growStartTime;
  }

  public void setGrowStartTime(long growStartTime) {
    this.growStartTime = growStartTime;
  }

  /**
   * Ready once the full grow time has passed: a start of 0 and a 5-minute grow give 300,000.
   */
  public long getReadyTime() {
    return growStartTime + getGrowableType().getGrowDurationMillis();
  }

  public long getTimeRemaining() {
    // Clamped at zero, so an overdue object reports no time left rather than a negative value.
    return Math.max(0, getReadyTime() - WallClock.getTimeInMillis());
  }

  public boolean isHarvestableAt(long time) {
    // Ready exactly at the ready time, not only after it; an object that reports itself harvested
    // is never harvestable.
    return !isHarvested() && time >= getReadyTime();
  }

  public boolean canHarvestNow() {
    return isHarvestableAt(WallClock.getTimeInMillis());
  }

  /** Called every second; observers hear when the object becomes ready. */
  public void tick() {
    // Observers hear only the switch between not ready and ready, not every tick.
    boolean ready = canHarvestNow();
    if (ready != wasReady) {
      wasReady = ready;
      notifyObservers();
    }
  }

  public boolean isInfinite() {
    return false;
  }

  public boolean isHarvested() {
    return false;
  }

  public boolean isHarvestBlocked() {
    return false;
  }

  public List<String> getAssetPaths() {
    return getGrowableType().getAssetPaths();
  }

  public String getImageBaseName() {
    return getGrowableType().getImageBaseName();
  }

  public boolean isLarge() {
    return getGrowableType().isLarge();
  }

  public Price getPrice() {
    return getGrowableType().getSellPrice();
  }

  @Override
  public boolean isMovable() {
    return true;
  }
}
