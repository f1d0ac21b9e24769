/*
 * Clock listener for a TimedBoost: on each tick after the boost's time has run out, it notifies
 * every listener and unregisters the boost's timer task, which the boost set to this task.
 */
package com.vallalix.android.tapzoo.game;

class BoostTickTask extends TickerBase {
    final TimedBoost owner;

    BoostTickTask(TimedBoost owner) {
        this.owner = owner;
    }

    @Override
    protected void onTick(long timeMillis) {
        if (!owner.isTimeLeft()) {
            for (ChangeListener listener : owner.listeners) {
                listener.notifyChanged();
            }
            WallClock.getInstance().removeListener(owner.timerTask);
        }
    }

}
