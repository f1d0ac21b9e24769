/*
 * Orders in-app products for sorting; the raw compare method casts both arguments to the product
 * type and hands them to comparePurchases.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.IapProduct;

import java.util.Comparator;

public class PurchaseComparator<T extends IapProduct> implements Comparator {

  private final TimedBoost checker;

  public PurchaseComparator(TimedBoost checker) {
    this.checker = checker;
  }

  /**
   * Orders value packs first, then products the checker allows, then by ascending getPrice2().
   */
  public int comparePurchases(T first, T second) {
    int result = -1;
    // -1 stands when first is a value pack and second is not; within the same pack status, an
    // allowed first also keeps -1, and otherwise prices decide, e.g. prices 3 and 5 give -1 and
    // equal prices give 0.
    if (!first.isValuePack() || second.isValuePack()) {
      if (!first.isValuePack() && (second.isValuePack())) {
        result = 1;
      } else if (!checker.isAllowedFor(first) || checker.isAllowedFor(second)) {
        if (checker.isAllowedFor(second) && !checker.isAllowedFor(first)) {
          result = 1;
        } else {
          if (first.getPrice2() >= second.getPrice2()) {
            result = second.getPrice2() < first.getPrice2() ? 1 : 0;
          } else {
            result = -1;
          }
        }
      }
    }
    return result;
  }

  @Override
  public int compare(Object a1, Object a2) {
    return comparePurchases((T) a1, (T) a2);
  }

}
