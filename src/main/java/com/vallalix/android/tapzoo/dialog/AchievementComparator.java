/*
 * Sorts achievements so that those whose canComplete() is true come before the rest, and within
 * each group a higher getPriority() comes first.
 */
package com.vallalix.android.tapzoo.dialog;

import java.util.Comparator;

import com.vallalix.android.tapzoo.game.Achievement2;

/**
 * Orders achievements: completable ones first, then by descending priority.
 */
public class AchievementComparator implements Comparator {

  public int compareAchievements(Achievement2 a1, Achievement2 a2) {
    if (a1.canComplete() == a2.canComplete()) {
      // Example: priorities 7 and 3 give 3 - 7 = -4, so a1 with priority 7 sorts first.
      return a2.getPriority() - a1.getPriority();
    }
    else if (a1.canComplete()) {
      return -1;
    }
    else {
      return 1;
    }
  }

  public int compare(Object o1, Object o2) {
    return compareAchievements((Achievement2) o1, (Achievement2) o2);
  }
}
