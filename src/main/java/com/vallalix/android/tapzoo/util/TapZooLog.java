/*
 * Sends messages to Android's log under a thread-named tag prefix and keeps the last 50 in a
 * shared ring buffer for later retrieval. Every level is recorded, but debug output reaches the
 * system log only in debug mode.
 */
package com.vallalix.android.tapzoo.util;

import android.util.Log;

import com.vallalix.android.tapzoo.ZooConfig;

import java.util.ArrayList;
import java.util.List;

public class TapZooLog {
  protected static final LogEntry[] entries = new LogEntry[50];
  protected static int writeIndex = 0;

  public static void logError(String tag, String msg, Throwable e) {
    record(tag, msg, e);
    Log.e(getTagPrefix() + tag, msg, e);
  }

  public static void logDebug(String tag, String msg, Throwable e) {
    record(tag, msg, e);
    if (ZooConfig.debugMode) {
      Log.d(getTagPrefix() + tag, msg, e);
    }
  }

  public static void logWtf(String tag, String msg, Throwable e) {
    record(tag, msg, e);
    Log.wtf(getTagPrefix() + tag, msg, e);
  }

  public static void logInfo(String tag, String msg) {
    logDebug(tag, msg, null);
  }

  /** Keeps the message in a ring buffer of the last entries.length messages */
  private static void record(String tag, String msg, Throwable e) {
    synchronized (entries) {
      // The index keeps growing and the modulo wraps it, so the 51st entry overwrites slot 0.
      entries[writeIndex++ % entries.length] = new LogEntry(tag, msg, e);
    }
  }

  public static void logErrorMessage(String tag, String msg) {
    logError(tag, msg, null);
  }

  public static String getTagPrefix() {
    return "[" + Thread.currentThread().getName() + "] TapZoo_";
  }

  /** @return the recorded entries, oldest first */
  public static List<LogEntry> getRecentEntries() {
    List<LogEntry> entriesCopy = new ArrayList<LogEntry>();
    int max = Math.min(writeIndex, entries.length);
    // Once full, the oldest entry is at writeIndex modulo the size; for example after 53 writes it
    // starts at slot 3 and ends at slot 2.
    int start = writeIndex < entries.length ? 0 : writeIndex;
    for (int index = 0; index < max; index++) {
      entriesCopy.add(entries[(start + index) % entries.length]);
    }
    return entriesCopy;
  }

  public static void logWtfMessage(String tag, String msg) {
    logWtf(tag, msg, null);
  }
}
