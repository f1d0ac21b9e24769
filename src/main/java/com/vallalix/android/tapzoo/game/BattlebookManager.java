/*
 * Keeps the player's progress for every Battlebook set and battle, keyed by id, and gives sets
 * access to each other and to player data through a ManagerBattlebookContext. The constructor
 * first loads saved records from GameDatabase. It then creates and saves a fresh record for each
 * definition that has none. Only after that does it attach RewardGrantListener to every set and
 * run each set's refresh, reward replay and item grants, so the listener is in place before any
 * set can notify. Later, recordRun feeds battle results in, and the get*Entries methods return
 * filtered sets sorted by descending priority.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.ItemPopup2;
import com.vallalix.android.tapzoo.util.StringUtils;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Battlebook manager keeps track of the status of all Battlebook sets and rewards.
 */
public class BattlebookManager {
    private static final Comparator<BattlebookSet> priorityComparator =
            new BattlebookPriorityComparator();
    ZooActivity activity;
    /**
     * Holds a reference to this manager; sets and battles built in the constructor reach each
     * other through it.
     */
    private final BattlebookContext context = new ManagerBattlebookContext(this);
    private Map<String, BattlebookSet> sets = new HashMap<String, BattlebookSet>();
    private Map<String, BattleProgress2> battles = new HashMap<String, BattleProgress2>();
    final ItemCollection playerState;
    private final BattlebookSetObserver rewardListener = new RewardGrantListener(this);
    
    public BattlebookManager(ZooActivity activity2, ItemCollection playerState) {
        this.activity = activity2;
        this.playerState = playerState;
        GameDatabase db = GameDatabase.getDefaultInstance();
        // Saved sets are registered first, so the containsKey check below creates defaults only
        // for definitions that have no saved record; battles follow the same order.
        for (BattlebookSet set : db.getFencesFor(context)) {
            registerSet(set);
        }
        for (BattlebookSet2 definition : BattlebookSetRegistry.getInstance().getSets()) {
            if (!sets.containsKey(definition.getId())) {
                registerSet(new BattlebookSet(context, definition.getId()));
            }
        }
        for (BattleProgress2 battle : db.getItemsFor(context)) {
            registerBattle(battle);
        }
        for (BattleDefinition definition : BattlebookBattleCatalog.getInstance().getBattles()) {
            if (!battles.containsKey(definition.getId())) {
                registerBattle(new BattleProgress2(context, definition.getId()));
            }
        }

        // Register listeners for rewards.
        for (BattlebookSet set : sets.values()) {
            set.addObserver(rewardListener);
        }
        // Grant rewards
        for (BattlebookSet battlebookSet : sets.values()) {
            // refreshProgress notifies observers when the relic count changed, which lets
            // RewardGrantListener give newly earned rewards; applyRewards then re-adds the items
            // of every reward already won.
            battlebookSet.refreshProgress();
            battlebookSet.applyRewards(playerState);
            // Unlocked sets also get their named dragons through giveItems.
            if (battlebookSet.isUnlocked()) {
                battlebookSet.giveItems();
            }
        }
    }

    void showRewardDialog(BattlebookReward reward) {
        ItemPopup2 popup = new ItemPopup2(activity, reward, PurchasableListDialog2.noOpRunnable);
        popup.show();
    }

    private void registerSet(BattlebookSet set) {
        sets.put(set.getId(), set);
        GameDatabase.getDefaultInstance().savePoint(set);
    }
    
    /**
     * binarySearch returns an equal element's index when found, otherwise -(insertion point) - 1;
     * for example, -3 means insert at 2. Adding there keeps an already sorted list sorted.
     */
    private static <X> void insertSorted(List<X> list, X element, Comparator<X> comparator) {
        int insertionPoint = Collections.binarySearch(list, element, comparator);
        if (insertionPoint >= 0) {
            list.add(insertionPoint, element);
        }
        else {
            list.add(-(insertionPoint + 1), element);
        }
    }

    private void registerBattle(BattleProgress2 progress) {
        battles.put(progress.getId(), progress);
        GameDatabase.getDefaultInstance().saveItem(progress);
    }

    /**
     * Each true entry i in the results array logs mastery i for this battle, after the wins are
     * recorded on the battle's progress.
     */
    public void recordRun(BattleRun battle) {
        BattleRunState state = battle.getRunState();
        BattleDefinition defn = battle.getBattle();
        BattleProgress2 progress = getBattle(defn.getId(), false);
        progress.recordWins(state.getResults());
        AnalyticsLogger.getInstance().logBattleComplete(state);
        boolean[] won = state.getResults();
        for (int i = 0; i<won.length; i++) {
            if (won[i]) {
                AnalyticsLogger.getInstance().logMasteryObtained(defn.getId(), i);
            }
        }
    }

    public boolean isBattleComplete(BattleDefinition battle) {
        BattleProgress2 progress = battles.get(battle.getId());
        // A battle with no progress record counts as not complete; otherwise the answer is the
        // record's isAvailable.
        return (progress != null) && progress.isAvailable();
    }
    
    public BattlebookSet getSet(String id, boolean required) {
        return StringUtils.getRequired("battlebookSetMap", sets, id, required);
    }
    
    public BattleProgress2 getBattle(String id, boolean required) {
        return StringUtils.getRequired("battlebookBattleMap", battles, id, required);
    }

    /**
     * Return the active sets, ordered by priority
     */
    public List<BattlebookSet> getActiveEntries() {
        // Inserting each matching set into a sorted list orders the result by descending priority,
        // whatever the HashMap's order.
        List<BattlebookSet> activeSets = new ArrayList<BattlebookSet>();
        for (BattlebookSet set : sets.values()) {
            if (set.isActive()) {
                insertSorted(activeSets, set, priorityComparator);
            }
        }
        return activeSets;
    }

    /**
     * Return the locked sets, ordered by priority
     */
    public List<BattlebookSet> getLockedEntries() {
        List<BattlebookSet> lockedSets = new ArrayList<BattlebookSet>();
        for (BattlebookSet set : sets.values()) {
            if (set.isLocked()) {
                insertSorted(lockedSets, set, priorityComparator);
            }
        }
        return lockedSets;
    }

    /**
     * Return the completed sets, ordered by priority
     */
    public List<BattlebookSet> getCompletedEntries() {
        List<BattlebookSet> finishedSets = new ArrayList<BattlebookSet>();
        for (BattlebookSet set : sets.values()) {
            if (set.isCompleted()) {
                insertSorted(finishedSets, set, priorityComparator);
            }
        }
        return finishedSets;
    }

    public BattlebookContext getContext() {
        return context;
    }
}
