package com.vallalix.android.tapzoo.game;

/**
 * The intent of this class is to isolate the availability of information used
 * to make decisions about whether restricted dragon battles can be played or
 * not.
 * 
 */
public interface ProgressData {
    boolean hasWonDragon(String name);

    boolean isAchievementComplete(String identifier);

    long getExperience2();

    /**
     * Null when no win has been recorded.
     */
    Long getMillisSinceLatestWin();

    /**
     * Null when no loss has been recorded.
     */
    Long getMillisSinceLatestLoss();
}
