/*
 * Tracks per-key cooldowns for animal types, keeping start times in memory and writing each start
 * and cancel to GameDatabase. A cooldown lasts the type's collect count in minutes; remainingTime
 * turns a start time into the milliseconds left. load replaces the in-memory map with the database
 * contents, then purges entries whose time has run out.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.WallClock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CooldownManager {
    private static CooldownManager instance = null;

    /**
     * Maps each key to its start time in ms. Presence alone counts as cooling down, even after the
     * time has passed, until purgeExpired removes the entry.
     */
    private HashMap<String, Long> cooldowns;

    private CooldownManager() {
        cooldowns = new HashMap<String, Long>();
    }

    /**
     * Returns 0 if the item is not cooling down.
     */
    private long remainingTime(Long cooldown, String key) {
        if (cooldown == null) {
            return 0;
        }
        long now = WallClock.getInstance().getCurrentTime();
        AnimalType t = AnimalTypeRegistry.getInstance().getAnimalType(key, false);
        // Example: a start of 1,000,000 ms with collect count 5 gives an end of 1,000,000 +
        // 300,000 = 1,300,000. At now = 1,100,000 the result is 200,000; once the end has passed,
        // the result is negative.
        long maxTime = cooldown + (t.getCollectCount() * 60 * 1000);
        return maxTime - now;
    }

    public static synchronized CooldownManager getInstance() {
        if (instance == null) {
            instance = new CooldownManager();
        }
        return instance;
    }

    public void startCooldown(String key, long starttime) {
        cooldowns.put(key, starttime);
        GameDatabase db = GameDatabase.getDefaultInstance();
        Cooldown cd = new Cooldown(starttime, key);
        db.saveUsedDragon(cd);
    }

    public boolean isCoolingDown(String key) {
        return cooldowns.get(key) != null;
    }

    public long getRemaining(String key) {
        return remainingTime(getExpiry(key), key);
    }

    public Long getExpiry(String key) {
        return cooldowns.get(key);
    }

    public void cancel(String key) {
        // The key must be present: unboxing a missing entry throws NullPointerException.
        long starttime = cooldowns.get(key);
        GameDatabase db = GameDatabase.getDefaultInstance();
        Cooldown cd = new Cooldown(starttime, key);
        cooldowns.remove(key);
        db.storeUsedDragon(cd);
    }

    public void purgeExpired() {
        // Iterates over a copy because cancel removes entries from the map, which would break
        // iteration over the live entry set.
        for (Map.Entry<String, Long> e : new HashSet<Map.Entry<String, Long>>(cooldowns.entrySet())) {
            if (remainingTime(e.getValue(), e.getKey()) <= 0) {
                cancel(e.getKey());
            }
        }
    }

    public HashMap<String, Long> load() {
        GameDatabase db = GameDatabase.getDefaultInstance();
        List<Cooldown> cooldownList = db.getUsedDragons();
        cooldowns = new HashMap<String, Long>();
        for (Cooldown c : cooldownList) {
            cooldowns.put(c.key, c.expiryTime);
        }
        purgeExpired();
        return cooldowns;
    }
}
