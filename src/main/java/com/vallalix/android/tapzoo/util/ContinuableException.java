package com.vallalix.android.tapzoo.util;

/**
 * A failure that is reported through {@link ErrorReporter}, after which the app continues.
 */
public class ContinuableException extends RuntimeException {
  public ContinuableException(String message) {
    super("(Continuable) " + message);
  }

  public ContinuableException(String message, Throwable e) {
    super("(Continuable) " + message, e);
  }

  public ContinuableException(Throwable e) {
    // The cause's toString() becomes the message, so its class name and message stay visible after
    // the prefix.
    super("(Continuable) " + e, e);
  }
}
