/*
 * Builds ten trash types named Trash1 to Trash10 once, into an immutable map keyed by name, and
 * hands them out by name or at random.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TrashFactory {
    private static final Random random = new Random();
    private static final Map<String, TrashType> trashTypes = buildTrashTypes(10);

    private static Map<String, TrashType> buildTrashTypes(int count) {
        Map<String, TrashType> trashTypes = new HashMap<String, TrashType>();
        for (int i = 1; i <= count; i++) {
            TrashType trash = new TrashType("Trash" + i);
            trashTypes.put(trash.getName(), trash);
        }
        return ImmutableMap.copyOf(trashTypes);
    }

    public static TrashType getTrashType(String trashName) {
        // Returns null for any name outside Trash1 to Trash10.
        return trashTypes.get(trashName);
    }

    public static TrashType randomTrashType() {
        // nextInt(10) + 1 ranges from 1 to 10, so the random name is always one of the built keys.
        return getTrashType("Trash" + (random.nextInt(10) + 1));
    }

}
