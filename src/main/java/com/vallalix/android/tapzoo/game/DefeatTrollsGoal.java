/*
 * Achievement requirement over one battlebook area, identified by its id. Its weight is the area's
 * battle progress count, it is satisfied once every battle there is available, and its raw value
 * is the number of available battles.
 */
package com.vallalix.android.tapzoo.game;

/* Defeat all trolls at a particular battlebook */
class DefeatTrollsGoal extends Requirement {

    private final BattlebookSet2 area;
    
    public DefeatTrollsGoal(BattlebookSet2 area) {
        super("Defeat all trolls in " + area.getName());
        this.area = area;
    }
    
    @Override
    public int getWeight(AchievementData data) {
        // Weight depends on the current data rather than a fixed count, so it can differ between
        // calls.
        return data.countBattleProgress(area.getId());
    }

    @Override
    public boolean isSatisfied(AchievementData data, Achievement2 achievement) {
        return data.allBattlesAvailable(area.getId());
    }

    @Override
    public int getRawValue(AchievementData origData, Achievement2 achievement) {
        return origData.countAvailableBattles(area.getId());
    }

    @Override
    public boolean isUnsatisfied(AchievementData origData, Achievement2 achievement) {
        // Always false, so this goal is never reported as unsatisfied.
        return false;
    }

}
