// Stand-in of the shared collection helpers: filter and transform into new lists, handed on to Guava.
package com.vallalix.android.common.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {
    public static <T> List<T> filter(Iterable<T> items, Predicate<? super T> predicate) {
        return Lists.newArrayList(Iterables.filter(items, predicate));
    }

    public static <F, T> List<T> transform(Collection<F> items, Function<? super F, ? extends T> function) {
        return Lists.newArrayList(Collections2.transform(items, function));
    }
}
