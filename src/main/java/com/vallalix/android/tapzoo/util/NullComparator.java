/*
 * Reports every pair as equal, so stable sorts keep input order.
 */
package com.vallalix.android.tapzoo.util;

import java.util.Comparator;

public class NullComparator<T> implements Comparator<T> {
  @Override
  public int compare(T a1, T a2) {
    return 0;
  }
}
