package com.vallalix.android.tapzoo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class RandomUtils {

  /**
   * One shared generator for the whole app.
   */
  public static final Random random = new Random();

  /** @return random int from 0 to n - 1 */
  public static int nextInt(int n) {
    // n must be positive, or Random.nextInt throws IllegalArgumentException.
    return random.nextInt(n);
  }

  public static <T> T pickRandom(Collection<T> collection) {
    T retVal = null;
    if (collection != null && !collection.isEmpty()) {
      int idx = nextInt(collection.size());

      if (collection instanceof List<?>) {
        return ((List<T>) collection).get(idx);
      } else {
        // Non-list collections are copied so an index can be used; the result follows their
        // iteration order.
        return new ArrayList<T>(collection).get(idx);
      }
    }

    return retVal;
  }

  /**
   * Returns a float value between lo (inclusive) and hi (exclusive)
   * @param lo range lower bound
   * @param hi range upper bound
   * @return random float value between lo (inclusive) and hi (exclusive)
   */
  public static float nextFloatInRange(float lo, float hi) {
    return (random.nextFloat() * (hi - lo)) + lo;
  }

  /**
   * Randomly determine if an event occurs given its chance, i.e., if chance
   * is 0.1, then return true in about 1 out of 10 calls. Note that this is
   * not guaranteed for 10 successive calls.
   *
   * @param chance specifies the chance that this event will occur.
   *   E.g., chance = 0.25 is 1 in 4
   * @return true with approximately chance probability
   */
  public static boolean chance(float chance) {
    // Draws from [0, 1/chance); example: chance 0.25 draws from [0, 4), which is below 1 a quarter
    // of the time. A chance of 1 or more is always true.
    float dealtChance = nextFloatInRange(0, 1.0f / chance);
    return dealtChance < 1.0f;
  }

  public static int max(int... vals) {
    // With no arguments, returns Integer.MIN_VALUE.
    int max = Integer.MIN_VALUE;
    for (int i : vals) {
      max = Math.max(i, max);
    }
    return max;
  }
}
