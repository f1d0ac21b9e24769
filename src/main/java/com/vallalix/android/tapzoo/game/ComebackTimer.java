/*
 * Wall-clock listener created by ComebackSecondsStep. On the first tick strictly after its end
 * time, it completes the achievement if the achievement can still be completed, then unregisters
 * itself.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.TapZooLog;

class ComebackTimer extends TickerBase {

    final ComebackSecondsStep step;
    final Achievement2 achievement;
    final long endTime;

    ComebackTimer(ComebackSecondsStep comebackSecondsStep, Achievement2 a, long endTime) {
        this.step = comebackSecondsStep;
        this.achievement = a;
        this.endTime = endTime;
    }

    @Override
    protected void onTick(long timeMillis) {
        long timeInMillis = WallClock.getTimeInMillis();
        TapZooLog.logInfo("ComebackSecondsAchievementStep", this.achievement
                + " - timeInMillis = " + timeInMillis);
        // Once the end time has passed, complete the achievement and stop listening
        if (timeInMillis > this.endTime) {
            TapZooLog.logInfo("ComebackSecondsAchievementStep", this.achievement
                    + " - timeInMillis > endTime (" + timeInMillis + " > " + this.endTime + ")");
            if (this.achievement.canComplete()) {
                this.achievement.complete();
            }
            // Removal also happens when canComplete is false, so the timer acts at most once.
            WallClock.getInstance().removeListener(this);
        }
    }

}
