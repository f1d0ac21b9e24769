/*
 * Keeps the game's time by adding 1000 ms to an in-memory value on each tick posted to the main
 * looper, instead of reading the system clock each time. restart seeds the time and starts a
 * WallClockTicker that reposts itself. Each tick runs WallClockAdvancer on every primary listener
 * and, unless the cocos2d director is paused, queues a GridUpdateTask through GLResourceHelper.
 * One shared instance answers the static time getters.
 */
package com.vallalix.android.tapzoo.game;

import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.util.Callback;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * Clock that ticks at 1-second intervals on the main looper and notifies the game's tickers.
 */
public class WallClock {

  private static WallClock instance;

  protected long offset = 0;

  private long baseTime; // While the base time is 0 or -1, setTime replaces it

  private List<Ticker> listeners = Lists.newArrayList();

  private List<Ticker> secondaryListeners = Lists.newArrayList();

  protected long currentBase;

  Handler handler;

  /**
   * Captured at construction so that time errors can show where this clock was built.
   */
  private final Throwable creationTrace;

  private final Runnable tickRunnable;

  public WallClock() {
    this( -1);
  }

  public WallClock(long time) {
    this.baseTime = time;
    this.currentBase = time;
    this.handler = new Handler(Looper.getMainLooper());

    this.creationTrace = new Throwable();
    this.tickRunnable = new WallClockTicker(this);
  }

  /**
   * Calling this will stop the previous wallclock, the tick listeners
   * will be lost
   */
  public synchronized static void setInstance(WallClock wallClock) {
    // Stopping removes the old clock's pending tick, so that clock stops advancing.
    if (instance != null) {
      instance.stop();
    }
    instance = wallClock;
    GameDatabase.getDefaultInstance().saveHatch(instance);
  }

  private void notifyListeners(Callback<Ticker> callback) {
    // Iterates a copy of the listener list, so a ticker can add or remove listeners during its
    // callback.
    for (Ticker ticker : getListeners()) {
      callback.accept(ticker);
    }
    if (!CCDirector.sharedDirector().isPaused()) {
      GLResourceHelper.sharedHelper().perform(
          new GridUpdateTask(WallClock.this, callback));
    }
  }

  private ContinuableException createTimeError(String msg) {
    return new ContinuableException(msg + "\nFrom clock created at:\t"
        + ErrorReporter.getStackTraceAsString(creationTrace) + "Thrown from:");
  }

  public static long getTimeInMillis() {
    return getInstance().getCurrentTime();
  }

  public static long getBaseTimeMillis() {
    return getInstance().getBaseTime();
  }

  public static long getSystemTime() {
    return getInstance().currentSystemMillis();
  }

  public static WallClock getInstance() {
    if (instance == null) {
      // A clock made here starts unset at -1, so reading the time before setTime or restart
      // reports an error.
      setInstance(new WallClock());
    }
    return instance;
  }

  private void notifyTick() {
    notifyListeners(new WallClockAdvancer(this));
  }

  public synchronized void addListener(Ticker ticker) {
    listeners.add(ticker);
  }

  public synchronized void addSecondaryListener(Ticker ticker) {
    secondaryListeners.add(ticker);
  }

  public synchronized void removeListener(Ticker ticker) {
    listeners.remove(ticker);
    secondaryListeners.remove(ticker);
  }

  protected void tick() {
    if (currentBase == -1) {
      // The failure is only reported, and the time still advances.
      ErrorReporter.reportThrowable((ContinuableException) createTimeError(
          "Tick: Wall clock has not been set up").fillInStackTrace());
    }

    currentBase += 1000;
    notifyTick();
  }

  public void restart(long base) {
    stop();
    setTime(base);
    // The first tick comes one second after restart, and the ticker then reposts itself.
    handler.postDelayed(tickRunnable, 1000);
  }

  public void setOffset(long offset) {
    this.offset = offset;
  }

  public long getBaseTime() {
    return baseTime + getOffset();
  }

  public long getCurrentTime() {
    if (!isStarted()) {
      ErrorReporter.reportThrowable((ContinuableException) createTimeError(
          "Get current time: Wall clock has not been set up.").fillInStackTrace());
    }
    // Example: after setTime(10000) with an offset of 500 this returns 10500, and 11500 after one
    // tick.
    return currentBase + getOffset();
  }

  public long getOffset() {
    return offset;
  }

  public List<Ticker> getListeners() {
    return Lists.newArrayList(listeners);
  }

  public List<Ticker> getSecondaryListeners() {
    return Lists.newArrayList(secondaryListeners);
  }

  protected long currentSystemMillis() {
    return System.currentTimeMillis();
  }

  /**
   * -1 is the unset marker left by the no-argument constructor.
   */
  public boolean isStarted() {
    return currentBase != -1;
  }

  public void setTime(long time) {
    TapZooLog.logInfo("WallClock", "Setting time to: " + time);
    // Only the first usable time is kept as the base, so later setTime calls move the current time
    // but not getBaseTime.
    if (baseTime == -1 || baseTime == 0) {
      baseTime = time;
    }
    this.currentBase = time;
  }

  public void stop() {
    handler.removeCallbacks(tickRunnable);
  }

}
