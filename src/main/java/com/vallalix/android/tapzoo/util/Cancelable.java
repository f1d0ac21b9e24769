/*
 * Single query that reports whether a task has been cancelled.
 */
package com.vallalix.android.tapzoo.util;

public interface Cancelable {
  public boolean isCancelled();
}
