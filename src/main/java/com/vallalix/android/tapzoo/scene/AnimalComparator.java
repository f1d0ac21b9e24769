/*
 * Orders animal types so the one chosen as the next limited-time offer has the fewest owned copies
 * and, among equal counts, the earliest end time. Date-unlocked animals use their own end date;
 * all others share the expiry time of the activity's level sale, so among themselves they tie on
 * time.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.UnlockType;
import com.vallalix.android.tapzoo.persistence.GameDatabase;

import java.util.Comparator;

class AnimalComparator implements Comparator<Object> {

  final LtoPopup popup;

  AnimalComparator(LtoPopup popup) {
    this.popup = popup;
  }

  public int compareAnimals(AnimalType a, AnimalType b) {
    @SuppressWarnings("unused")
    GameDatabase db = GameDatabase.getDefaultInstance();
    int countA = a.getOwnedCount();
    int countB = b.getOwnedCount();
    
    long dateA = 0;
    if (a.getUnlockType() == UnlockType.DATE) {
      dateA = a.getEndDate().getTime();
    } else {
      dateA = popup.activity.getLevelSale().getExpireTimeMillis();
    }
    long dateB = 0;
    if (b.getUnlockType() == UnlockType.DATE) {
      dateB = b.getEndDate().getTime();
    } else {
      dateB = popup.activity.getLevelSale().getExpireTimeMillis();
    }
    
    if (countA == countB) {
      if (dateA == dateB) {
        return 0;
      } else {
        // Example: counts 2 and 2 with end times 1000 and 500 give 1, so b sorts first and
        // Collections.min picks it.
        return dateA > dateB ? 1 : -1;
      }
    }
    return countA - countB;
  }
  
  @Override
  public int compare(Object a, Object b) {
    return compareAnimals((AnimalType) a, (AnimalType) b);
  }
}
