/*
 * Player state: currency balances, experience and level, visit streak, unlocked items and recipes,
 * owned items and breeding slots. Most mutators call notifyObservers, which runs each
 * PlayerListener over a snapshot of the list; owned-item changes also reach OwnedItemsListeners.
 * updateDailyState advances or resets the visit streak against GMT day boundaries and reports the
 * day-after-start return once. addExperience pays a coin reward for every level crossed. Building
 * a PlayerData also builds a BreedingSlots, which reads its slot-cost file.
 */
package com.vallalix.android.tapzoo.game;

import android.text.format.DateUtils;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class PlayerData {

    private HashMap<String, Integer> levelsInOtherGames;
    private long coins;
    private long stars;
    private long points;

    // Totals last passed to updateTotals; only the difference is added to the balance.
    private long lastTotalCoins;
    private long lastTotalStars;

    private long experience;
    /**
     * Consecutive GMT days visited; resetStreak puts it back to 1.
     */
    private int streakDays;
    /**
     * Set once the day-after-start return has been reported, so updateDailyState reports it only
     * once.
     */
    private boolean retentionAwarded;
    /**
     * Date of the last counted visit; it is null only after the no-argument constructor, and
     * updateDailyState treats null as a first visit.
     */
    protected Date lastVisitDate;
    private int sessionCount;
    private int bonusCapacity;
    private int slotCapacity;
    private String bloodType = "A+";
    private List<PlayerListener> listeners = new ArrayList<PlayerListener>();

    /**
     * Set by the full constructor or by setRecipeNames; the no-argument constructor leaves it
     * null, so recipe lookups need one of those first.
     */
    private List<String> recipeNames;
    private List<String> unlockedItemNames = new ArrayList<String>();
    private Set<BoatType> ownedItems = new HashSet<BoatType>();
    /**
     * Keep track of whether this is a new player.
     */
    private boolean isNew = true;
    /**
     * Stays null until the first updateDailyState unless the constructor got a nonzero start time.
     */
    Date startDate;
    private List<OwnedItemsListener> ownedItemsListeners = new ArrayList<OwnedItemsListener>();
    /**
     * hasCapacityFor counts these slots and unlockBreedingSlot unlocks them; purchaseSlot uses
     * slotManager instead.
     */
    private BreedingSlots breedingSlots = new BreedingSlots();
    private CrossbreedingSlotCosts slotManager;

    /**
     * Loaded on the first getGoldToCoinRatio call and keyed by level.
     */
    private Map<Integer, Integer> goldToCoinRatios;
    private boolean hasSeenIntro;

    public PlayerData() {
        slotManager = new CrossbreedingSlotCosts();
        unlockedItemNames = new ArrayList<String>();
    }

    public PlayerData(long coins, long experience, long stars, int streakDays,
            long lastVisitTime, long startTime, boolean retentionAwarded,
            int sessionCount, boolean hasSeenTutorial, int bonusCapacity,
            int slotCapacity, long points) {
        this();

        this.coins = coins;
        this.experience = experience;
        this.stars = stars;
        this.streakDays = streakDays;
        // A start time of 0 means none is stored and leaves startDate null.
        if (startTime != 0) {
            this.startDate = new Date(startTime);
        }
        this.retentionAwarded = retentionAwarded;
        // lastVisitDate is always set here, so a stored 0 becomes the epoch rather than a first
        // visit.
        this.lastVisitDate = new Date(lastVisitTime);
        this.sessionCount = sessionCount;
        this.hasSeenIntro = hasSeenTutorial;
        this.bonusCapacity = bonusCapacity;
        this.slotCapacity = slotCapacity;
        this.points = points;
        this.recipeNames = new ArrayList<String>();
    }

    private void advanceDay(Date currentDate) {
        lastVisitDate = currentDate;
        streakDays++;
    }

    private void notifyOwnedItemsListeners() {
        for (OwnedItemsListener listener : ownedItemsListeners) {
            listener.onOwnedItemsChanged();
        }
    }

    private void resetStreak() {
        streakDays = 1;
        this.lastVisitDate = new Date(WallClock.getTimeInMillis());
    }

    public void setHasSeenIntro(boolean seenIntro) {
        this.hasSeenIntro = seenIntro;
        notifyObservers();
    }

    public void setBonusCapacity(int bonusCapacity) {
        this.bonusCapacity = bonusCapacity;
        notifyObservers();
    }

    public void setSlotCapacity(int slotCapacity) {
        this.slotCapacity = slotCapacity;
        notifyObservers();
    }

    public void purchaseSlot(int slotIndex) {
        // The slot is unlocked first, then the cost at the same index is read for the analytics
        // log.
        getSlotManager().unlockSlot(this, getSlotManager().getSlot(slotIndex));
        Price priceForBuying = getSlotManager().getSlotCost(slotIndex);
        AnalyticsLogger.getInstance().logCrossbreedSlotBuy(priceForBuying, slotIndex);
    }

    /**
     * Returns true if the slot's group of seven lies within the number of
     * unlocked items.
     */
    public boolean isSlotUnlocked(int slot) {
        // Slots come in groups of seven, and group g opens once g items are unlocked. Slot 13 is
        // in group 1 and needs one unlocked item, while slots 0 to 6 are always open.
        int animalType = slot / 7;
        if (animalType <= unlockedItemNames.size()) {
            return true;
        } else {
            return false;
        }
    }

    public int getGoldToCoinRatio(int level) {
        // Levels above 29 use the level-29 ratio, and each level passed in must have a row in the
        // conversion table, since a missing row unboxes null.
        level = Math.min(29, level);
        if (goldToCoinRatios == null) {
            loadGoldToCoinRatios();
        }
        Integer ratio = goldToCoinRatios.get(level);
        return ratio.intValue();
    }

    public long getBalance(CurrencyType currencyType) {
        switch (currencyType) {
        case coins:
            return coins;
        case stars:
            return stars;
        case points:
            return points;
        default:
            throw new RuntimeException("Unrecognized currency: " + currencyType.name());
        }
    }

    public void spend(long amount, CurrencyType currencyType) {
        // Spending adds the negated amount and makes no balance check; canAfford is the separate
        // test.
        addBalance(-amount, currencyType);
    }

    public void addOwnedItem(BoatType item) {
        ownedItems.add(item);
        notifyObservers();
        notifyOwnedItemsListeners();
    }

    public void setSlotManager(CrossbreedingSlotCosts newSlotManager) {
        this.slotManager = newSlotManager;
    }

    public void addOwnedItemsListener(OwnedItemsListener listener) {
        ownedItemsListeners.add(listener);
    }

    public void addListener(PlayerListener listener) {
        // The list is replaced rather than changed in place, so a notifyObservers loop already
        // running keeps its own list.
        listeners = new ArrayList<PlayerListener>(listeners);
        listeners.add(listener);
    }

    public String formatBalance(CurrencyType currencyType) {
        String amount = TimeFormatter.formatNumber(
                getBalance(currencyType));
        // The names.third unit form is used whatever the balance.
        return amount + " " + currencyType.names.third;
    }

    public void addBalance(long amount, CurrencyType currencyType) {
        switch (currencyType) {
        case coins:
            addCoins(amount);
            return;
        case stars:
            addStars(amount);
            return;
        case points:
            addPoints(amount);
            return;
        default:
            throw new RuntimeException("Unrecognized currency: " + currencyType.name());
        }
    }

    public void removeOwnedItem(BoatType item) {
        ownedItems.remove(item);
        notifyObservers();
        notifyOwnedItemsListeners();
    }

    public void setBreedingSlots(BreedingSlots newSlots) {
        this.breedingSlots = newSlots;
    }

    public void addUnlockedItemName(String name) {
        unlockedItemNames.add(name);
        notifyObservers();
    }

    public boolean canAfford(long amount, CurrencyType currencyType) {
        return (getBalance(currencyType) >= amount);
    }

    /** Check whether this recipe is unlocked */
    public boolean isNameUnlocked(ElementType element) {
        return (recipeNames.contains(element.getName()));
    }

    public void updateTotals(int coins, int stars) {
        // Only the change since the last totals is applied: a last total of 100 and a new total of
        // 130 add 30 coins, and coins earned or spent elsewhere stay.
        this.coins += coins - this.lastTotalCoins;
        this.stars += stars  - this.lastTotalStars;
        this.lastTotalCoins = coins;
        this.lastTotalStars = stars;
        notifyObservers();
    }

    public CrossbreedingSlotCosts getSlotManager() {
        return slotManager;
    }

    public void unlockName(ElementType element) {
        // Each name is stored once; a repeated unlock neither adds a duplicate nor notifies.
        if (!recipeNames.contains(element.getName())) {
            recipeNames.add(element.getName());
            notifyObservers();
        }
    }

    public void unlockBreedingSlot(BreedingSlot slot) {
        getBreedingSlots().unlockSlot(this, slot);
    }
    
    public void spendPrice(Price price) {
        spend(price.getAmount(), price.getCurrency());
    }

    public void addPrice(Price price) {
        addBalance(price.getAmount(), price.getCurrency());
    }

    public void setLevelsInOtherGames(HashMap<String, Integer> levelsInOtherGames) {
    	this.levelsInOtherGames = levelsInOtherGames;
    }
    
    public long getExperience() {
        return experience;
    }
    
    public int getLevel() {
      return ExperienceTable.getInstance().getLevelForExperience(experience);
    }

    public HashMap<String, Integer> getLevelsInOtherGames() {
    	return levelsInOtherGames;
    }
    
    public boolean canAffordPrice(Price price) {
        return canAfford(price.getAmount(), price.getCurrency());
    }

    public void notifyObservers() {
        if (listeners != null) {
            // The loop runs over a copy, so listeners added during a callback do not disturb it.
            ArrayList<PlayerListener> listeners = new ArrayList<PlayerListener>(this.listeners);
            for (PlayerListener listener : listeners) {
                listener.onPlayerChanged();
            }
        }
    }

    public void setCoins(long coins) {
        this.coins = coins;
        notifyObservers();
    }

    public void addCoins(long amount) {
        this.coins += amount;
        notifyObservers();
    }

    public void setRecipeNames(List<String> recipeNameList) {
        this.recipeNames = recipeNameList;
    }

    public List<BoatType> getOwnedItems() {
        // Changes to the returned list do not reach the owned set.
        return new ArrayList<BoatType>(ownedItems);
    }

    public long getStartDateMillis() {
        return startDate != null ? startDate.getTime() : 0;
    }

    public boolean isReturningDay() {
        if (startDate != null && lastVisitDate != null) {
            // Measured from the start to the last counted visit, not to now: true when that gap is
            // at least one day and under two, such as 29 hours.
            long millisPlayedAtStart = lastVisitDate.getTime() - startDate.getTime();
            return (millisPlayedAtStart >= DateUtils.DAY_IN_MILLIS
                    && millisPlayedAtStart < 2 * DateUtils.DAY_IN_MILLIS);
        }
        return false;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isRetentionAwarded() {
        return retentionAwarded;
    }

    public long getCoins() {
        return coins;
    }

    public long getLastTotalCoins() {
        return lastTotalCoins;
    }

    public long getStars() {
        return stars;
    }

    public long getPoints() {
        return points;
    }

    public long getLastTotalStars() {
        return lastTotalStars;
    }

    public int getBonusCapacity() {
        return this.bonusCapacity;
    }

    public int getSlotCapacity() {
        return this.slotCapacity;
    }

    public long getLevelProgress() {
        return ExperienceTable.getInstance().getExperienceForNextLevel(experience);
    }

    public BreedingSlots getBreedingSlots() {
        return breedingSlots;
    }

    public List<String> getUnlockedItemNames() {
        return new ArrayList<String>(unlockedItemNames);
    }

    public List<String> getRecipeNames() {
        // Returns the live list, unlike the copying getters for owned items and unlocked item
        // names.
        return recipeNames;
    }

    protected void loadGoldToCoinRatios() {
        goldToCoinRatios = new HashMap<Integer, Integer>();
        for (CsvRow row : CsvTable.parseCsvString("Parameters/GoldToCoinConversion.csv")) {
            int level = row.getInt("level");
            int ratio = row.getInt("goldToCoinsConversionRatio");
            goldToCoinRatios.put(level,  ratio);
        }
    }

    public int getCurrentGoldToCoinRatio() {
        int currentLevel = getLevel();
        return getGoldToCoinRatio(currentLevel);
    }

    public int getStreakDays() {
        return streakDays;
    }

    /**
     * Updates the visit streak, counting days in GMT.
     */
    public void updateDailyState() {
        Date currentDate = new Date(WallClock.getTimeInMillis());
        // Set the start date on first login.
        if (startDate == null) {
            startDate = currentDate;
        }
        // If there is no lastVisitDate, this is a new visitor.
        if (lastVisitDate == null) {
            advanceDay(currentDate);
        } else {
            // Now as a GMT calendar, compared against the midnight GMT that follows the last
            // visit.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.setTimeInMillis(WallClock.getTimeInMillis());
            // Before that midnight the visit falls on the same GMT day and nothing changes; within
            // the next 24 hours the streak grows; any later visit resets it to 1. For a last visit
            // late on day D, a visit on day D+1 adds one and a visit on day D+2 resets.
            if (calendar.after(getDayBoundary()) || calendar.equals(getDayBoundary())) {
                if (calendar.before(getDayAfterBoundary())) {
                    advanceDay(currentDate);
                } else {
                    resetStreak();
                }
            }
        }
        // Report a return on the day after the start, once.
        if (isReturningDay() && !isRetentionAwarded()) {
            retentionAwarded = true;
            // Any failure in the Tapjoy call is swallowed, so the daily update still reaches
            // notifyObservers.
            try {
                TapjoyConnect.getTapjoyConnectInstance().actionComplete("YOUR_TAPJOY_ACTION_ID");
            } catch (Throwable t) {
                // ignore
            }
        }
        notifyObservers();
    }

    protected Calendar getDayAfterBoundary() {
        // getDayBoundary returns a new calendar on each call, so adding a day here leaves other
        // boundaries unchanged.
        Calendar dayAfterGMTCalendar = getDayBoundary();
        dayAfterGMTCalendar.add(Calendar.DAY_OF_YEAR, 1);
        return dayAfterGMTCalendar;
    }

    protected Calendar getDayBoundary() {
        Calendar boundaryGMTCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Needs lastVisitDate to be set; milliseconds are not cleared, so the boundary keeps those
        // of the last visit.
        boundaryGMTCalendar.setTimeInMillis(lastVisitDate.getTime());
        boundaryGMTCalendar.set(Calendar.HOUR_OF_DAY, 0);
        boundaryGMTCalendar.set(Calendar.MINUTE, 0);
        boundaryGMTCalendar.set(Calendar.SECOND, 0);
        // Midnight GMT of the last visit's day, moved forward one day.
        boundaryGMTCalendar.add(Calendar.DAY_OF_YEAR, 1);
        return boundaryGMTCalendar;
    }

    public Date getLastVisitDate() {
        return lastVisitDate;
    }

    public boolean hasSeenIntro() {
        return hasSeenIntro;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public void incrementSessionCount() {
        sessionCount++;
        notifyObservers();
    }

    public void setLastTotalCoins(long totalCoins) {
        // Sets the baseline for updateTotals without changing the coin balance.
        this.lastTotalCoins = totalCoins;
        notifyObservers();
    }

    public void setUnlockedItemNames(List<String> itemNames) {
        this.unlockedItemNames = itemNames;
    }

    public void setStars(long stars) {
        this.stars = stars;
        notifyObservers();
    }

    public void setPoints(long points) {
        this.points = points;
        notifyObservers();
    }

    public void setLastTotalStars(long totalStars) {
        this.lastTotalStars = totalStars;
        notifyObservers();
    }

    public void setExperience(long experience) {
        this.experience = experience;
        notifyObservers();
    }

    public void applyPurchase(AbstractAnimal animalType) {
        // Experience is added before the sell price is spent, so any level-up coin rewards are
        // credited first.
        addExperience(animalType.getPrice());
        spendPrice(animalType.getSellPrice());
    }

    public void addStars(long stars) {
        this.stars += stars;
        notifyObservers();
    }

    public void addPoints(long points) {
        this.points += points;
        notifyObservers();
    }

    public void addExperience(long gainedXp) {
        // The level is read before and after the gain, and each level crossed pays its coin reward
        // and is logged; going from level 3 to 5 pays the rewards for 4 and 5. The log is flushed
        // once afterwards.
        int oldLevel = getLevel();
        this.experience += gainedXp;
        int newLevel = getLevel();
        if (newLevel > oldLevel) {
            for (int level = oldLevel + 1; level <= newLevel; level++) {
                addCoins(ExperienceTable.getInstance().getCoinReward(level));
                AnalyticsLogger.getInstance().logLevelUp(level);
            }
            AnalyticsLogger.getInstance().flush();
        }
        notifyObservers();
    }

    /**
     * Whether the unlocked training wizards number at least the given count of coin buildings.
     */
    public boolean hasCapacityFor(int buildings) {
        int wizards = 0;
        for (BreedingSlot slot : breedingSlots.getSlots()) {
            // Counts unlocked slots in breedingSlots, so three unlocked slots cover up to three
            // buildings.
            wizards += slot.isLocked() ? 0 : 1;
        }
        return wizards >= buildings;
    }

    public boolean meetsLevel(AbstractAnimal animal) {
        // Reaching exactly the required level is enough.
        return (getLevel() >= animal.getRequiredLevel());
    }
}
