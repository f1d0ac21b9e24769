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
   * Randomly determine if an event occurs give a chance (1 / chance),
   * i.e., if chance is 10, then return true in 1 out of 10 calls. Note
   * that this is not guaranteed for 10 successive calls. Over the course
   * of many calls, it will return true approximately 1 in every 10 calls.
   *
   * @param chance specifies the chance that this event will occur.
   *   E.g., chance = 4, chance is 1 in 4, or 0.25
   * @return true with approximately 1 / chance probability
   */
  public static boolean chance(float chance) {
    // Draws from [0, 1/chance); example: chance 4 draws from [0, 0.25), which is always below 1.
    // Values of 1 or below are always true for positive chance.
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
