/*
 * Read-only queries that achievement requirements use to inspect live game state: cage contents,
 * battle sets, grid object counts, player level, points, streak and sessions, other-game levels,
 * the tutorial flag, prerequisites and dismissal. Most take a requirement string as the lookup
 * key.
 */
package com.vallalix.android.tapzoo.game;

import java.util.List;

public interface AchievementData {
    int countAnimalsInCage(AnimalType type);

    int getBattleTotal(String requirement);

    boolean allBattlesAvailable(String requirement);

    int countAvailableBattles(String requirement);

    int countBattleProgress(String requirement);

    int countGridObjects(String requirement);

    int getMaxCount(String requirement);

    int countProgenyCapped(String requirement);

    int getOtherGameLevel(String requirement);

    int countBattleWins(String requirement);

    boolean isBattleWon(BattleDragon2 battle);

    int getLevel();

    long getPoints();

    int getStreakDays();

    int getSessionCount();

    int getMapId();

    boolean hasTutorialFlag();

    List<Achievement2> getPrerequisiteAchievements(Achievement2 achievement2);

    boolean isDismissed(Achievement2 achievement2);
}
