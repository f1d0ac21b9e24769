/*
 * Holds one player's progress on a Battlebook set next to the BattlebookSet2 definition looked up
 * by id. The progress covers unlock state, relics counted from battle wins, rewards handed out,
 * completion, and an all-battles-won bonus flag. refreshProgress recomputes the relic total from
 * the set's BattleProgress2 records, marks completion and notifies observers. Observers such as
 * RewardGrantListener then call giveReward, which grants every reward up to an index and
 * re-applies the won rewards to an item collection. isActive, isLocked and meetsRequirements
 * combine the definition's dates and prerequisites with player data reached through
 * BattlebookContext.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class BattlebookSet  {
    private BattlebookSet2 definition;
    /**
     * True only for sets made with the short constructor, until the first refreshProgress clears
     * it.
     */
    private boolean newlyCreated;
    /** Whether the set has been unlocked. */
    private boolean unlocked;
    /** Number of relics collected */
    private int relicsCollected;
    /** Number of relic rewards won */
    private int rewardsWon;
    /** Tracks whether set has been completed */
    private boolean completed;
    /** Tracks whether all battles were won */
    private boolean bonusAwarded;
    /** Battle progress */
    private List<BattleProgress2> battles;
    private final BattlebookContext context;
    private List<BattlebookSetObserver> observers;
    
    public BattlebookSet(BattlebookContext context, String setId) {
        this(context, setId, 0, 0, false, false, false);
        newlyCreated = true;
    }

    /**
     * The arguments are stored as follows: rewardCount into rewardsWon, winCount into
     * relicsCollected, and bankroll into unlocked.
     */
    public BattlebookSet(BattlebookContext context, String setId, int rewardCount, int winCount,
            boolean bankroll, boolean completed, boolean bonusAwarded)
            {
        this.context = context;
        this.unlocked = bankroll;
        this.relicsCollected = winCount;
        this.rewardsWon = rewardCount;
        this.completed = completed;
        this.bonusAwarded = bonusAwarded;
        BattlebookSetRegistry sets = BattlebookSetRegistry.getInstance();
        definition = sets.getSet(setId, false);
    }

    /**
     * Recurses down to the first unwon index before granting, so rewards apply in ascending order.
     * With rewardsWon 1 and index 3, it applies rewards 1, 2 and 3, and rewardsWon ends at 4. If
     * the index is already below rewardsWon, that single reward is applied and the counter still
     * rises.
     */
    private void grantReward(int rewardIndex, PlayerData player) {
        if (rewardsWon < rewardIndex) {
            grantReward(rewardIndex - 1, player);
        }
        BattlebookReward reward = getDefinition().getRewards().get(rewardIndex);
        reward.applyTo(player);
        rewardsWon++;
    }

    /**
     * Gives the reward at the given index, along with any earlier rewards not
     * given yet, then applies the won rewards to the player state.
     */
    public void giveReward(int rewardIndex, PlayerData player, ItemCollection playerState) {
        // Report if this reward has been given out already
        if (rewardsWon > rewardIndex) {
            // A repeated index is only reported, and granting still goes ahead below.
            ErrorReporter.report(new ContinuableException(
                    "Attempting to give reward " + rewardIndex +
                    " while rewardsWon=" + rewardsWon +
                    " (" + getId() + ")"));
        }
        // Inside this lock, grantReward may call itself several times. Afterwards, applyRewards
        // re-adds the items of every won reward and observers are notified. That notification
        // re-enters RewardGrantListener, whose earned-greater-than-won check is then false, so no
        // second grant follows.
        synchronized (this) {
            // Grant the reward and update rewardsWon together.
            grantReward(rewardIndex, player);
        }

        // Check that rewardsWon is consistent after granting rewards.
        if (rewardsWon != rewardIndex + 1) {
            // After a normal grant, rewardsWon equals rewardIndex + 1; any other value is reported
            // and processing continues.
            ErrorReporter.report(new ContinuableException(
                    "Error after giving reward: " +
                    "rewardIndex=" + rewardIndex + " while rewardsWon=" +
                    rewardsWon + " (" + getId() + ")"));
        }

        // Apply rewards to player state.
        applyRewards(playerState);

        // Notify observers that the set has been updated.
        notifyObservers();
    }

    public void addObserver(BattlebookSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<BattlebookSetObserver>(2);
        }
        observers.add(observer);
    }

    /** Grants the rewards won so far to the given item collection. */
    public void applyRewards(ItemCollection itemState) {
        List<BattlebookReward> rewards = getDefinition().getRewards();
        if (rewards != null) {
            // Stops at the smaller of rewardsWon and the reward count, so a counter past the end
            // of the list grants no extra items.
            for (int i = 0; i < rewardsWon && i < rewards.size(); i++) {
                rewards.get(i).grant(itemState);
            }
        }
    }
    
    public String getId() {
        return definition.getId();
    }
    
    /**
     * Is this set currently active?
     */
    public boolean isActive() {
        // A set is active if it's not completed, it is unlocked or available now,
        // and its requirements have been met
        return !completed &&
                (unlocked || definition.isAvailableNow()) &&
                meetsRequirements();
    }
    
    /**
     * Is this set locked? A locked set is neither completed, unlocked nor
     * available now, but its offer has already started.
     */
    public boolean isLocked() {
        // Uses a strict comparison, so a set whose start time equals the current time is not
        // locked.
        long currentTime = WallClock.getTimeInMillis();
        return !completed && !unlocked && !definition.isAvailableNow()
                && definition.getOfferStartDate().getTime() < currentTime && meetsRequirements();
    }

    /**
     * Returns false at the first failing prerequisite. The checks run in this order: each
     * prerequisite battle must be won, each achievement complete, each prerequisite set completed,
     * and finally experience must be at least getRequiredExp.
     */
    public boolean meetsRequirements() {
        for (String itemId : definition.getPrerequisiteBattles()) {
            if (!context.isItemOwned(itemId)) {
                return false;
            }
        }
        for (String achievementId : definition.getPrerequisiteAchievements()) {
            if (!context.isAchievementComplete(achievementId)) {
                return false;
            }
        }
        for (String setId : definition.getPrerequisiteBattleSets()) {
            if (!context.getSet(setId).isCompleted()) {
                return false;
            }
        }
        long expThreshold = definition.getRequiredExp();
        return context.getExperience3() >= expThreshold;
    }

    public void refreshProgress() {
        if (newlyCreated) {
            newlyCreated = false;
        }
        // Each battle's win count is added as relics, and a battle with zero wins clears isAllWon;
        // for example, wins of 3, 0 and 2 give 5 relics and no bonus.
        boolean isAllWon = true;
        int scoreValue = 0;
        for (BattleProgress2 progress : getBattles()) {
            int battleScore = progress.countWins();
            if (battleScore == 0) {
                isAllWon = false;
            }
            scoreValue +=  battleScore;
        }

        // bonusAwarded only changes from false to true and is logged once; this change alone does
        // not notify observers.
        if (isAllWon && !bonusAwarded) {
            bonusAwarded = true;
            AnalyticsLogger.getInstance().logAllBattlesWon(definition.getId());
        }
        
        // This early return means observers are notified only when the relic count changes.
        if (scoreValue == relicsCollected) {
            return;
        }
        
        // update relic count and completion
        relicsCollected = scoreValue;
        if (relicsCollected >= definition.getTotalRelics() && !completed) {
            completed = true;
            AnalyticsLogger.getInstance().logSetCompleted(definition.getId());
        }
        
        notifyObservers();
    }
    
    /**
     * Uses the static ZooActivity.instance rather than this set's context. The containsItem check
     * stops repeated calls, such as from unlock and from the manager's constructor, from adding an
     * animal twice.
     */
    public void giveItems() {
        for (BattleProgress2 progress : getBattles()) {
            for (String dragonId : progress.getBattle().getRequirements().getNamedDragons()) {
                AnimalTypeRegistry registry =
                        AnimalTypeRegistry.getInstance();
                AnimalType item = registry.getAnimalType(dragonId, false);
                // add the item if it has an unlock condition, isn't available and isn't owned yet
                ZooActivity activity = ZooActivity.instance;
                if (item.hasUnlockCondition() && !item.isAvailable() &&
                        !activity.getUserState().containsItem(item)) {
                    activity.getUserState().addItem(item);
                }
            }
        }
    }

    /**
     * Returns empty text for sets without offer dates. Otherwise "Unlocked!" takes priority over
     * the countdown, and a time left of zero or less shows EXPIRED. getTimeLeft is in
     * milliseconds, hence the division by 1000.
     */
    public String getStatusText() {
        String status = "";
        if (hasExpiry()) {
            if (isUnlocked()) {
                status = "Unlocked!";
            }
            else {
                long timeLeft = getTimeLeft();
                if (timeLeft > 0) {
                    status = "Expires in " + TimeFormatter.formatClock(timeLeft / 1000);
                }
                else {
                    status = "EXPIRED";
                }
            }
        }
        return status;
    }

    public BattlebookSet2 getDefinition() {
        return definition;
    }

    /**
     * Built on the first call from the definition's battle list, with each id resolved through the
     * context; later calls return the same cached list.
     */
    public List<BattleProgress2> getBattles() {
        if (battles == null) {
            List<BattleDefinition> battleList = definition.getBattles();
            List<BattleProgress2> progressList = new ArrayList<BattleProgress2>(battleList.size());
            for (BattleDefinition battle : battleList) {
                progressList.add(context.getBattle(battle.getId()));
            }
            battles = progressList;
        }
        return battles;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public int getRelicsCollected() {
        return relicsCollected;
    }

    public int getRewardsWon() {
        return rewardsWon;
    }

    /**
     * Returns -1 for sets without offer dates; otherwise the milliseconds until the offer ends,
     * which turn negative once it has passed.
     */
    public long getTimeLeft() {
        long ret = -1;
        if (hasExpiry()) {
            ret = definition.getOfferEndDate().getTime() - WallClock.getTimeInMillis();
        }
        return ret;
    }

    public boolean hasExpiry() {
        return definition.hasOfferDates();
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isBonusAwarded() {
        return bonusAwarded;
    }

    public void notifyObservers() {
        if (observers != null) {
            for (BattlebookSetObserver observer : observers) {
                observer.onSetUpdated(this);
            }
        }
    }

    /**
     * Unlocking grants named dragons at once and notifies observers, which may hand out pending
     * rewards.
     */
    public void unlock() {
        unlocked = true;
        giveItems();
        notifyObservers();
    }
}
