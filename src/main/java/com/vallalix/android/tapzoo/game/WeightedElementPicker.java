/*
 * Collects element weights and then picks elements at random in proportion to those weights,
 * keeping a running total for the draw.
 */
package com.vallalix.android.tapzoo.game;

import android.util.Pair;

import com.google.common.collect.Sets;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.RandomUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Used to pick a ElementType in a random way that takes into account a weight for each type.
 */
public class WeightedElementPicker {
  private final List<Pair<ElementType, Integer>> weights = new ArrayList<Pair<ElementType, Integer>>();
  private int totalWeight = 0;
  private boolean locked;

  public void addWeight(ElementType weightType, int weight) {
    // Once locked, new weights are reported and ignored.
    if (locked) {
      ErrorReporter.reportThrowable(new ContinuableException("weights are locked"));
      return;
    }
    
    // Adding the same element twice keeps two entries, so pickRandom effectively sums their
    // weights.
    weights.add(Pair.create(weightType, weight));
    totalWeight += weight;
  }

  /**
   * Once this is called the list of weights shall not be changed again.
   */
  public void lock() {
    // An empty or non-positive total is reported, but the picker still locks.
    if (totalWeight <= 0) {
      ErrorReporter.reportThrowable(new ContinuableException(
          "Can't have empty element weight set"));
    }

    locked = true;
  }

  /**
   * @return the ElementType that has the highest weight
   */
  public ElementType getMainElement() {
    ElementType maxWeightElement = null;
    int maxWeight = 0;
    for (Pair<ElementType, Integer> pair : weights) {
      // The strict comparison keeps the first of equal weights and never picks a weight of 0 or
      // less, so the result is null when no weight is positive.
      if (pair.second > maxWeight) {
        maxWeightElement = pair.first;
        maxWeight = pair.second;
      }
    }
    return maxWeightElement;
  }

  public Collection<ElementType> getElements() {
    Set<ElementType> set = Sets.newHashSet();
    for (Pair<ElementType, Integer> pair : weights) {
      set.add(pair.first);
    }
    return set;
  }

  public ElementType pickRandom() {
    int randomNum = RandomUtils.nextInt(totalWeight);
    int idx = 0;
    for (Pair<ElementType, Integer> pair : weights) {
      // Example: with Fire 3 added before Water 1, a draw of 0, 1 or 2 falls below the running sum
      // 3 and gives Fire, while a draw of 3 reaches Water's sum of 4.
      idx += pair.second;
      if (randomNum < idx) {
        return pair.first;
      }
    }

    // Reached only when no running sum exceeds the draw; the fallback then picks uniformly from
    // every registered element.
    ErrorReporter.reportThrowable(new ContinuableException("Couldn't find a random element"));
    ElementTypeRegistry instance = ElementTypeRegistry.getInstance();
    Collection<ElementType> all = instance.getAll();
    ElementType randomElement = RandomUtils.pickRandom(all);
    return randomElement;
  }

}
