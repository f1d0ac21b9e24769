package com.vallalix.android.tapzoo.game;

import java.util.List;

/**
 * Provides a list of names.
 */
public interface NameListProvider {
  /**
   * May return an empty list.
   */
  public List<String> getNames();
}
