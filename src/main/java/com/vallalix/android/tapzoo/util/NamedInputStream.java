/*
 * Forwards byte reads to a wrapped stream while toString returns the given name, so the stream can
 * be identified in messages.
 */
package com.vallalix.android.tapzoo.util;

import java.io.IOException;
import java.io.InputStream;

public class NamedInputStream extends InputStream {
  private String name;
  private InputStream stream;

  public NamedInputStream(String name, InputStream stream) {
    this.name = name;
    this.stream = stream;
  }

  @Override
  public int read() throws IOException {
    return stream.read();
  }

  @Override
  public String toString() {
    return name;
  }
}
