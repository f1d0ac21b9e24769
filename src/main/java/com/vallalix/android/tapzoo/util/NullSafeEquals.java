package com.vallalix.android.tapzoo.util;

/** Defines equals method, which returns true if both arguments are null. True if a and b are equal. */
public class NullSafeEquals {
  public static boolean equalsNullSafe(Object a, Object b) {
    // Two nulls are equal; one null is never equal to a non-null.
    return a == null && b== null ? true : (a == null || b == null ? false : a.equals(b));
  }
}
