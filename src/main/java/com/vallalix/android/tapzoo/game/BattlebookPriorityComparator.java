/*
 * Orders sets by descending definition priority by computing right minus left; priority 5 against
 * 2 gives -3, which puts the 5 first.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Comparator;

// Sort higher priorities first.
final class BattlebookPriorityComparator implements Comparator<BattlebookSet> {
    public int comparePriority(BattlebookSet left, BattlebookSet right) {
        return right.getDefinition().getPriority() - left.getDefinition().getPriority();
    }

    @Override
    public int compare(BattlebookSet left, BattlebookSet right) {
        return comparePriority(left, right);
    }
}
