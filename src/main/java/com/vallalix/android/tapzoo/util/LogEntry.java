/*
 * Captures one log message with the time and calling thread at construction; toString renders a
 * single line that labels every entry DEBUG, whatever its level.
 */
package com.vallalix.android.tapzoo.util;

import java.util.Date;

/**
 * One recorded log message with its time and thread.
 */
public class LogEntry {

  LogEntry(String tag, String message, Throwable throwable) {
    this.tag = tag;
    this.message = message;
    this.throwable = throwable;
  }

  public final Date time = new Date();
  private final Thread thread = Thread.currentThread();
  public final String tag;
  public final String message;
  public final Throwable throwable;

  @Override
  public String toString() {
    return time + ":[" + thread.getName() + "] DEBUG/" + tag + "("
        + thread.getId() + "): " + message;
  }

}
