/*
 * Orders IapProducts by ascending price in cents by subtracting their price2 values; for example,
 * 99 against 199 gives -100.
 */
package com.vallalix.android.tapzoo.iap;

import java.util.Comparator;

final class PriceComparator implements Comparator {
    public int compareByPrice(IapProduct lhs, IapProduct rhs) {
        return lhs.price2 - rhs.price2;
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareByPrice((IapProduct) o, (IapProduct) o2);
    }
}
