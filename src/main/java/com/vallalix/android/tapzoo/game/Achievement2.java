/*
 * Pairs a shared AchievementDefinition with one player's AchievementData and adds the per-player
 * state: a completion flag, a recorded time and a baseline for progress. Most queries, such as
 * canComplete, isActive and getProgress, pass the state and this object to the definition, so
 * requirements can read the baseline. complete() sets the flag once, logs to analytics and
 * notifies listeners; markStarted() records the time and baseline, then notifies listeners.
 * applyRewards carries out the rewards the definition names on the player data and the game grid.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.ArrayList;
import java.util.List;

public class Achievement2 {
    private final AchievementDefinition definition ;
    private final AchievementData state;
    /** is this achievement complete ? */
    private boolean complete;
    /**
     * Zero until markStarted or setCompletionTime writes it; markStarted stores the start time
     * here, not a completion time.
     */
    private long completionTime;
    /**
     * Listeners are only ever added, and they are called in the order they were added.
     */
    private List<AchievementListener> listeners = new ArrayList<AchievementListener>();
    /** if specified, this captures progress at the time the achievement was first started as a baseline */
    private int baselineProgress = -1;

    /**
     * New achievements start incomplete.
     */
    public Achievement2(AchievementDefinition definition, AchievementData state) {
        this(definition, state, false);
    }

    public Achievement2(AchievementDefinition definition, AchievementData state, boolean isComplete) {
        this.definition = definition;
        this.state = state;
        complete = isComplete;
    }

    /**
     * Repeatable achievements stay blocked until the state has its tutorial flag. After that,
     * every non-null prerequisite achievement must be complete; null entries are skipped, and an
     * empty list passes.
     */
    private boolean arePrerequisitesMet() {
        if (definition.isRepeatable() && !state.hasTutorialFlag())
            return false;
        for (Achievement2 other : getDependents())
            if (other != null && !other.isComplete())
                return false;
        return true;
    }

    private void notifyCompleted() {
        for (AchievementListener listener : listeners)
            listener.onCompleted(this);
    }

    private void notifyStarted() {
        for (AchievementListener listener : listeners)
            listener.onStarted(this);
    }

    private GridPoint getLocation() {
        return definition.getLocation();
    }

    public void addListener(AchievementListener listener) {
        listeners.add(listener);
    }

    /** apply rewards to the player data */
    public void applyRewards(PlayerData state, GameGrid grid) {
        state.addCoins(getCoinReward());
        state.addExperience(getXpReward());
        if (getUnlockItem() != null) {
            for (GridObject view : grid.getObjectsOfType(getUnlockItem())) {
                grid.removeObject(view);
            }
        }
        AbstractAnimal reward = getRewardItem();
        if (reward != null) {
            GridPoint location = getLocation();
            TapZooLog.logInfo("achievements", "giving reward " + reward.getName() + " at: " + location);
            // The view is moved to the definition's location before it is added to the grid, and
            // it is updated only after it is on the grid.
            GridObject view = reward.createView(grid);
            view.moveTo(location);
            grid.addObject(view);
            view.update();
        }
        BoatType boat = getBoatToRemove();
        if (boat != null) {
            TapZooLog.logInfo("achievements", "removing boat: " + boat);
            state.removeOwnedItem(boat);
        }
        boat = getSailAwayBoat();
        if (boat != null) {
            TapZooLog.logInfo("achievements", "removing sail away: " + boat);
            state.removeOwnedItem(boat);
        }
        boat = getBoatToAdd();
        if (boat != null) {
            TapZooLog.logInfo("achievements", "giving boat: " + boat);
            state.addOwnedItem(boat);
        }
    }

    /**
     * synchronized makes the check and set one step, so concurrent callers log and notify at most
     * once. Calling setComplete(true) directly skips both analytics and listeners.
     */
    public synchronized void complete() {
        if (!isComplete()) {
            setComplete(true);
            AnalyticsLogger.getInstance().logAchievement(definition);
            notifyCompleted();
        }
    }

    /** explicitly set the completion time */
    public void setCompletionTime(long time) {
        this.completionTime = time;
    }

    public List<Requirement> getRequirements() {
        return definition.getRequirements();
    }

    public List<Achievement2> getDependents() {
        return state.getPrerequisiteAchievements(this);
    }

    /**
     * Does not check level, prerequisites or availability (isActive does that); an empty
     * requirement list never passes requirementsMet.
     */
    public boolean canComplete() {
        return !complete && definition.requirementsMet(state, this) && isWithinDateRange();
    }

    public AchievementDefinition getDefinition() {
        return definition;
    }

    public long getXpReward() {
        return definition.getXpReward();
    }

    public String getDescription() {
        return definition.getDescription();
    }

    public String getId() {
        return definition.getId();
    }

    public String getName() {
        return definition.getName();
    }

    public int getPriority() {
        return definition.getPriority();
    }

    /**
     * A weighted percentage worked out by the definition; see
     * AchievementDefinition.getPercentComplete.
     */
    public int getProgress() {
        return definition.getPercentComplete(state, this);
    }

    public long getCoinReward() {
        return definition.getCoinReward();
    }

    public List<GameObjectType> getRewardItems() {
        return definition.getRewardItems();
    }

    public AbstractAnimal getRewardItem() {
        return definition.getRewardItem();
    }

    public AbstractAnimal getUnlockItem() {
        return definition.getUnlockItem();
    }

    public BoatType getBoatToAdd() {
        return definition.getBoatToAdd();
    }

    public BoatType getBoatToRemove() {
        return definition.getBoatToRemove();
    }

    public BoatType getSailAwayBoat() {
        return definition.getSailAwayBoat();
    }

    public long getCompletionTime() {
        return completionTime;
    }

    /**
     * Despite the field name, completionTime here records the start time. The baseline becomes the
     * state's current map id, which ExpandKingdomRequirement subtracts from later.
     */
    public void markStarted() {
        completionTime = WallClock.getTimeInMillis();
        baselineProgress = state.getMapId();
        // Listeners run after the time and baseline are stored, so they see the new values.
        notifyStarted();
    }

    public boolean isHidden() {
        return definition.isHidden();
    }

    public boolean hasDateRange() {
        return definition.hasDateRange();
    }

    public boolean isWithinDateRange() {
        return definition.isWithinDateRange();
    }

    public long getSecondsRemaining() {
        return definition.getSecondsRemaining();
    }

    public int getBaselineProgress() {
        return baselineProgress;
    }

    /**
     * Active means all of these hold: not complete, the player's level is high enough and the
     * definition has requirements, prerequisites are met, and now is inside any date window.
     */
    public boolean isActive() {
        return !complete && definition.isAvailableTo(state) && arePrerequisitesMet() && isWithinDateRange();
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setBaselineProgress(int baselineProgress) {
        this.baselineProgress = baselineProgress;
    }

    @Override
    public String toString() {
        return definition.toString();
    }
}
