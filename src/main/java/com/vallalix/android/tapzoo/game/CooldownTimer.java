/*
 * Tracks an end time on the WallClock for one animal type, by default now plus the type's
 * maturation time, and reports how much time remains.
 */
package com.vallalix.android.tapzoo.game;

/**
 * Timers for how long until next action can take place.
 */
public class CooldownTimer {

  private long endTime;

  private AnimalType animal;

  private ChangeListener listener;

  public CooldownTimer(AnimalType animal) {
    this(animal, WallClock.getTimeInMillis() + animal.getMaturationMillis());
  }

  public CooldownTimer(AnimalType animal, long endTime) {
    this.animal = animal;
    this.endTime = endTime;
  }

  public void setListener(ChangeListener aBreeder) {
    this.listener = aBreeder;
  }

  public AnimalType getAnimal() {
    return animal;
  }

  public boolean isExpired() {
    return getRemainingMillis() <= 0;
  }

  /**
   * This value goes negative once the clock passes the end time, and isExpired treats zero as
   * already expired.
   */
  public long getRemainingMillis() {
    return getEndTime() - WallClock.getTimeInMillis();
  }

  public long getEndTime() {
    return endTime;
  }

  /**
   * Setting the end to the current clock time makes the timer read as expired at once; the
   * listener is told only if one is set.
   */
  public void restart() {
    this.endTime = WallClock.getTimeInMillis();
    if (listener != null) {
      listener.notifyChanged();
    }
  }
}
