package com.vallalix.android.tapzoo.game;

import android.util.Pair;

import com.google.common.collect.Sets;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.persistence.GameDatabase;

import java.util.Set;

/**
 * Tracks pairs seen in the currently running app instance.
 */
public class SeenPairTracker {
    private static SeenPairTracker instance;
    private final Set<Pair<String, String>> seenPairs = Sets.newHashSet();

    /**
     * Lazily created on first use from the database; not synchronized.
     */
    public static SeenPairTracker getInstance() {
        if (instance == null) {
            instance = GameDatabase.getInstance(ZooActivity.instance).createCrashReport();
        }
        return instance;
    }

    /** Records a pair as seen without writing it to the database. */
    public void markSeen(String key, String value) {
        seenPairs.add(new Pair<String, String>(key, value));
    }

    /**
     * @return true if the pair was already seen (and add it to the database if it wasn't)
     */
    public boolean isDuplicate(String key, String value) {
        // Set.add returns false when the pair is already present, so each pair is written to the
        // database at most once per run.
        if (seenPairs.add(new Pair<String, String>(key, value))) {
            GameDatabase.getDefaultInstance().addCrashReport(key, value);
            return false;
        }
        return true;
    }
}
