package com.vallalix.android.tapzoo.util;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

public class StringUtils {
  /** @return the value for key; reports a failure if it is null and isNullOK is false */
  public static <TKey, TVal> TVal getRequired(String caller, Map<TKey, TVal> map, TKey key,
      boolean isNullOK) {
    TVal val = map.get(key);
    // When a value is required and missing, the failure is reported and null is still returned.
    if (!isNullOK && val == null) {
      ErrorReporter.report(new ContinuableException("No value for key ("
          + ErrorReporter.safeToString(key) + ") in " + caller));
    }
    return val;
  }

  /** Splits on '-' and returns the trimmed, non-empty parts. */
  public static List<String> splitDash(String string) {
    List<String> bag = Lists.newArrayList();
    // Example: " a - -b " gives [a, b].
    for (String stringValue : string.split("-")) {
      stringValue = stringValue.trim();
      if (0 < stringValue.length()) {
        bag.add(stringValue);
      }
    }
    return bag;
  }

  /** Splits on ':' and returns the trimmed, non-empty parts. */
  public static List<String> splitColon(String string) {
    List<String> bag = Lists.newArrayList();
    for (String stringValue : string.split(":")) {
      stringValue = stringValue.trim();
      if (0 < stringValue.length()) {
        bag.add(stringValue);
      }
    }
    return bag;
  }

  /** Splits on '|' and returns the trimmed, non-empty parts. */
  public static List<String> splitPipe(String string) {
    List<String> bag = Lists.newArrayList();
    // The pipe is escaped because String.split takes a regex.
    for (String stringValue : string.split("\\|")) {
      stringValue = stringValue.trim();
      if (0 < stringValue.length()) {
        bag.add(stringValue);
      }
    }
    return bag;
  }
}
