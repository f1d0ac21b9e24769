/*
 * Holds a boost level and an end time, and reports whether the boost is running. It reports the
 * boost as active only once a spawn manager with its tutorial flag exists. When the boost has a
 * level and an end time, a BoostTickTask on the wall clock notifies the listeners after the end
 * passes.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.IapProduct;

import java.util.HashSet;
import java.util.Set;

/**
 * This class represents a boost which is either active or not based on a timer.
 */
public class TimedBoost {
    Set<ChangeListener> listeners = new HashSet<ChangeListener>();
    private int boostLevel;
    private long endTimeMillis;
    TickerBase timerTask;
    private ZooActivity activity;

    private boolean hasActiveGame() {
        return activity.getSpawnManager() != null && activity.getSpawnManager().hasTutorialFlag();
    }

    final boolean isTimeLeft() {
        // An end time of 0 means no end, so such a boost never runs out.
        return endTimeMillis == 0 || WallClock.getTimeInMillis() < endTimeMillis;
    }

    public TimedBoost(ZooActivity activity, int boostLevel, long endTimeMillis) {
        this.activity = activity;
        this.boostLevel = boostLevel;
        this.endTimeMillis = endTimeMillis;

        // No timer is registered for a zero level or an open-ended boost, so listeners are never
        // notified for those.
        if (boostLevel > 0 && endTimeMillis != 0) {
            timerTask = new BoostTickTask(this);
            WallClock.getInstance().addSecondaryListener(timerTask);
        }
    }

    public void addListener(ChangeListener timedBoostListener) {
        this.listeners.add(timedBoostListener);
    }

    public boolean isAllowedFor(IapProduct product) {
        // Null, REFER_FRIEND, IAP_DISABLED and value-pack products are never allowed; any other
        // product is allowed exactly while the boost is running.
        return product == null || product == IapProduct.REFER_FRIEND
                || product == IapProduct.IAP_DISABLED ? false : product.isValuePack() ? false
                : isBoostRunning();
    }

    public boolean isBoostActive() {
        return boostLevel > 0 && isTimeLeft() && hasActiveGame();
    }

    public boolean isBoostRunning() {
        return boostLevel > 0 && isTimeLeft();
    }

    public int getBoostLevel() {
        return boostLevel;
    }
}
