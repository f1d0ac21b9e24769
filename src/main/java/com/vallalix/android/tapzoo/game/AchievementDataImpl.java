/*
 * Answers achievement requirement queries by reading live game state through the owning
 * AchievementManager: its player data, the game grid reached through the activity, and the
 * activity's battle and currency trackers. Each call recomputes from current state with no
 * caching, so results follow the grid and player immediately. Grid counts come from a few private
 * helpers, and getMaxCount takes the largest of several independent tallies for one name.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.RandomUtils;

import java.util.HashMap;
import java.util.List;

class AchievementDataImpl implements AchievementData {
    /**
     * Owning manager; every query reads its state through this reference.
     */
    final AchievementManager manager;

    AchievementDataImpl(AchievementManager manager) {
        this.manager = manager;
    }

    /**
     * Counts the unlocked item names equal to the key; duplicate entries each count, so two
     * matching entries give 2.
     */
    private int countPlayerItems(String key) {
        int count = 0;
        for (String item : manager.player.getUnlockedItemNames()) {
            count = item.equals(key) ? count + 1 : count;
        }
        return count;
    }

    /**
     * Sums decorations and sidewalk tiles whose definition type name equals the key; comparing
     * with key.equals tolerates a null type name.
     */
    private int countGridItemsByType(String key) {
        int count = 0;
        for (Decoration decoration : manager.getGameGrid().getDecorations()) {
            count = key.equals(decoration.getDefinition().getTypeName()) ? count + 1
                    : count;
        }
        for (SidewalkTile sidewalk : manager.getGameGrid().getSidewalks()) {
            count = key.equals(sidewalk.getDefinition().getTypeName()) ? count + 1
                    : count;
        }
        return count;
    }

    /**
     * With the literal key "AnimalCage" every building counts; otherwise only buildings whose
     * animal type key equals the key.
     */
    private int countAnimalCageOrId(String key) {
        boolean isCage = "AnimalCage".equals(key);
        int count = 0;
        for (AnimalCage cage : manager.getGameGrid().getBuildings()) {
            count = isCage || key.equals(cage.getAnimalType().getTypeKey()) ? count + 1
                    : count;
        }
        return count;
    }

    @Override
    public int countAnimalsInCage(AnimalType animalType) {
        AnimalCage cage = manager.getGameGrid().findBuilding(animalType);
        if (cage == null) {
            // No cage found, then there are zero animals.
            return 0;
        }

        int count = cage.getAnimalCount();
        // An adult cage that has not grown counts one animal fewer, so a reported count of 3 gives
        // 2.
        if (cage.isAdult() && !cage.hasGrown()) {
            count--;
        }
        return count;
    }

    /**
     * Relic count of the named set in the reward tracker's context.
     */
    @Override
    public int getBattleTotal(String key) {
        return manager.activity.getRewardTracker().getContext().getSet(
                key).getRelicsCollected();
    }

    @Override
    public boolean allBattlesAvailable(String key) {
        List<BattleProgress2> progresses = manager.activity.getRewardTracker()
                .getContext().getSet(key).getBattles();
        for (BattleProgress2 progress : progresses) {
            if (!progress.isAvailable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int countAvailableBattles(String key) {
        List<BattleProgress2> progresses = manager.activity.getRewardTracker()
                .getContext().getSet(key).getBattles();
        int count = 0;
        for (BattleProgress2 progress : progresses) {
            count = progress.isAvailable() ? count + 1 : count;
        }
        return count;
    }

    @Override
    public int countBattleProgress(String key) {
        BattlebookContext battleTracker = manager.activity.getRewardTracker()
                .getContext();
        List<BattleProgress2> progresses = battleTracker.getSet(key)
                .getBattles();
        return progresses.size();
    }

    @Override
    public int countGridObjects(String requirement) {
        int count = 0;
        if (requirement.equals("AnimalCage")) {
            count = manager.getGameGrid().countBuildings();
        } else {
            for (AnimalCage building : manager.getGameGrid().getBuildings()) {
                count = requirement.equals(building.getAnimalType().getTypeKey()) ? count + 1
                        : count;
            }
        }
        return count;
    }

    @Override
    public int getMaxCount(String objectType) {
        int count1 = countAnimalCageOrId(objectType);
        int count2 = countGridItemsByType(objectType);
        int count3 = countPlayerItems(objectType);
        int count4 = manager.getGameGrid().countByName(objectType);
        return RandomUtils.max(count1, count2, count3, count4);
    }

    @Override
    public int countProgenyCapped(String objectName) {
        int total = 0;
        for (AnimalCage cage : manager.getGameGrid().getBuildings()) {
            if (CrossbreedingTable.getInstance().hasProgeny(cage.getAnimalType())) {
                if (objectName.equals(cage.getAnimalType().getName())
                        || "AnimalCage".equals(objectName)
                        || objectName.equals(cage.getAnimalType().getTypeKey())) {
                    // At most two animals per cage are counted.
                    total += Math.min(2, cage.getAnimalCount());
                }
            }
        }
        return total;
    }

    @Override
    public int getOtherGameLevel(String param) {
        // A null map or a missing entry both give level 0.
        HashMap<String, Integer> otherGameLevels = manager.player.getLevelsInOtherGames();
        Integer level = otherGameLevels == null ? null : otherGameLevels.get(param);
        return level == null ? 0 : level.intValue();
    }

    @Override
    public int countBattleWins(String earlyGateBattle1) {
        BattlebookManager rewardTracker = manager.activity.getRewardTracker();
        BattlebookContext battleTracker = rewardTracker.getContext();
        return battleTracker.getBattle(earlyGateBattle1).countWins();
    }

    @Override
    public boolean isBattleWon(BattleDragon2 battle) {
        if (battle instanceof BattleType) {
            BattleProgress currencyTracker = manager.activity
                    .getCurrencyTrackerField();
            return currencyTracker.hasWon((BattleType) battle);
        } else {
            BattlebookManager rewardTracker = manager.activity.getRewardTracker();
            return rewardTracker.isBattleComplete((BattleDefinition) battle);
        }
    }

    @Override
    public int getLevel() {
        return manager.player.getLevel();
    }

    @Override
    public long getPoints() {
        return manager.player.getPoints();
    }

    @Override
    public int getStreakDays() {
        return manager.player.getStreakDays();
    }

    @Override
    public int getSessionCount() {
        return manager.player.getSessionCount();
    }

    @Override
    public int getMapId() {
        return manager.getGameGrid().getLevel().getMapId();
    }

    @Override
    public boolean hasTutorialFlag() {
        // Reflects the manager's flag, set when the "tutEnd" achievement is complete at
        // registration or completes later.
        return manager.tutorialComplete;
    }

    @Override
    public List<Achievement2> getPrerequisiteAchievements(
            Achievement2 achievement) {
        List<Achievement2> achievements = Lists.newArrayList();
        for (AchievementDefinition prereqType : achievement.getDefinition()
                .getPrerequisites()) {
            Achievement2 prerequisite = manager.findByType(prereqType);
            if (prerequisite == null) {
                ErrorReporter
                        .report(new ContinuableException(
                                "Achievement not found for type: "
                                        + prereqType));
            } else {
                achievements.add(prerequisite);
            }
        }
        return achievements;
    }

    @Override
    public boolean isDismissed(Achievement2 achievement) {
        return AchievementUtil.isDismissed(manager.player, achievement);
    }
}
