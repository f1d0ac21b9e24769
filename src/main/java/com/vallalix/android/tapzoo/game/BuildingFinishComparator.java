/*
 * Orders AnimalCage objects by ascending next harvest time through one shared instance. The raw
 * compare casts both arguments, so any other element type throws ClassCastException.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Comparator;

class BuildingFinishComparator implements Comparator {
  public static BuildingFinishComparator BY_FINISH_TIME = new BuildingFinishComparator();

  private BuildingFinishComparator() {};

  public int compareByFinishTime(AnimalCage a, AnimalCage b) {
    long l = a.getNextHarvestTime();
    long r = b.getNextHarvestTime();

    // Comparing the two values instead of subtracting them avoids long overflow and a lossy int
    // cast.
    return (l == r ? 0 :
            (l > r ? 1 : -1));
  }

  @Override
  public int compare(Object a, Object b) {
    return compareByFinishTime((AnimalCage) a, (AnimalCage) b);
  }
}
