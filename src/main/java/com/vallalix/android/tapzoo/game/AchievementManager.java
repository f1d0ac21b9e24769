/*
 * Owns every achievement instance and decides when each starts and completes. Construction loads
 * saved instances plus fresh ones for unsaved definitions, registers them, and hooks player, grid
 * and cage listeners that call refresh when game state changes; start adds a wall-clock ticker
 * that also refreshes periodically. refresh walks all instances, starts active ones,
 * auto-completes hidden ones whose requirements are met, and announces visible ones through
 * AchievementManagerListener callbacks. Completion effects come back through
 * AchievementEventListener and AchievementTask, which apply rewards and refresh again.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.ItemPredicates;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Central manager for achievements.
 */
public class AchievementManager {
    /**
     * Observers of init, blocking, tick and completion events, notified in the order they were
     * added.
     */
    private final List<AchievementManagerListener> listeners = new ArrayList<AchievementManagerListener>();
    /**
     * Every registered achievement keyed by its definition; LinkedHashMap keeps registration
     * order, so getAll and refresh visit saved instances first, then new ones.
     */
    private final Map<AchievementDefinition, Achievement2> achievementsByType = new LinkedHashMap<AchievementDefinition, Achievement2>();
    /**
     * Active achievements by ID. Only added to.
     */
    private final Map<String, Achievement2> activeById = new HashMap<String, Achievement2>();
    /**
     * Active achievements whose requirements are met, by ID. Cleared once a
     * refresh finds none left.
     */
    private final Map<String, Achievement2> pendingInitById = new HashMap<String, Achievement2>();
    /**
     * Collected reward items; isUnlocked checks membership here.
     */
    private final ItemCollection rewards;
    /**
     * Added to the wall clock by start and removed by stop.
     */
    private TickerBase ticker = new AchievementTicker(this);
    /**
     * Most recently constructed manager, read by the static isTutorialDone.
     */
    private static AchievementManager instance;
    final PlayerData player;
    private AchievementData data;
    /**
     * Shared listener attached to cages and decorative objects so their changes call refresh.
     */
    final ChangeListener changeListener;
    final ZooActivity activity;
    private final AchievementListener eventListener;
    /**
     * Set once the "tutEnd" achievement is complete, either at registration or on its completion
     * event.
     */
    boolean tutorialComplete;

    public AchievementManager(ZooActivity activity, PlayerData player,
            ItemCollection rewards) {
        this.activity = activity;
        this.player = player;
        this.rewards = rewards;
        // data and eventListener are built before loadAchievements, which passes data to new
        // instances and attaches eventListener during register.
        data = new AchievementDataImpl(this);
        changeListener = new AchievementChangeListener(this);
        eventListener = new AchievementEventListener(this, activity);
        loadAchievements();
        // Player and grid listeners are added after loading, so any refresh they trigger sees
        // every registered achievement.
        player.addListener(new LevelChangeWatcher(this));
        getGameGrid().addListener(new GameGridListener(this));
        // Only cages present now are observed here; decorative objects added later are hooked by
        // GameGridListener.
        for (AnimalCage cage : getGameGrid().getBuildings()) {
            cage.addChangeListener(changeListener);
        }
        // Published last, so until construction finishes isTutorialDone reads the previous
        // manager, or returns false if there is none.
        instance = this;
    }

    void addRewards(Achievement2 achievement) {
        // Incomplete achievements add nothing.
        if (achievement.isComplete()) {
            rewards.addAll(achievement.getRewardItems());
        }
    }

    public static boolean isTutorialDone() {
        return instance != null && instance.tutorialComplete;
    }

    final GameGrid getGameGrid() {
        return activity.getGameGrid();
    }

    private void loadAchievements() {
        // Definitions of the achievements loaded from the database.
        List<Achievement2> achievements = GameDatabase.getDefaultInstance()
                .getTrashFor(data);
        // Definitions that already have a saved instance; registry entries outside this set get a
        // fresh instance.
        HashSet<AchievementDefinition> trashTypes = new HashSet<AchievementDefinition>();
        for (Achievement2 trash : achievements) {
            trashTypes.add(trash.getDefinition());
        }
        // Create achievements for definitions that were not loaded.
        List<Achievement2> newTrash = new ArrayList<Achievement2>();
        for (AchievementDefinition def : AchievementRegistry.getInstance()
                .getAchievements()) {
            if (!trashTypes.contains(def)) {
                newTrash.add(new Achievement2(def, data));
            }
        }
        // Saved instances come first, then new ones, which fixes the iteration order of
        // achievementsByType.
        List<Achievement2> all = new ArrayList<Achievement2>(
                achievements.size() + newTrash.size());
        all.addAll(achievements);
        all.addAll(newTrash);
        register(all);
        // The new instances are observed, so each is saved once it starts or completes.
        for (Achievement2 t : newTrash) {
            GameDatabase.getDefaultInstance().removeItem(t);
        }
    }

    private void notifyTick() {
        for (AchievementManagerListener listener : listeners) {
            listener.onTick();
        }
    }

    private void notifyBlockingChanged(boolean isBlocking) {
        for (AchievementManagerListener listener : listeners) {
            listener.onBlockingChanged(isBlocking);
        }
    }

    private void notifyShowInit(Achievement2 achievement) {
        for (AchievementManagerListener listener : listeners) {
            listener.onShowInit(achievement);
        }
    }

    final void notifyComplete(Achievement2 achievement) {
        for (AchievementManagerListener listener : listeners) {
            listener.onComplete(achievement);
        }
    }

    /**
     * Applies the predicate to the list from getAll, a new copy of the registered instances.
     */
    public List<Achievement2> filter(Predicate filter) {
        return CollectionUtil.filter(getAll(), filter);
    }

    public void addListener(AchievementManagerListener listener) {
        listeners.add(listener);
    }

    public boolean isUnlocked(GameObjectType type) {
        return rewards.containsItem(type);
    }

    public void register(Collection<Achievement2> all) {
        // First add all achievements to our structures.
        for (Achievement2 achievement : all) {
            achievement.addListener(eventListener);
            // A second instance with the same definition replaces the first in the map.
            achievementsByType.put(achievement.getDefinition(), achievement);
        }

        // Now, process each achievement.
        for (Achievement2 achievement : all) {
            // Note when the tutorial has been completed.
            if (achievement.getId().equals("tutEnd")
                    && achievement.isComplete()) {
                tutorialComplete = true;
            }
            // Apply the rewards of completed achievements.
            addRewards(achievement);

            // Add active achievements to the lookup structures.
            if (achievement.isActive()) {
                activeById.put(achievement.getId(), achievement);
                // Instances already meeting their requirements at load are seeded as pending, so
                // refresh does not announce them again through onShowInit.
                if (achievement.canComplete()) {
                    pendingInitById.put(achievement.getId(), achievement);
                }
            }
        }
    }

    public Achievement2 findByType(AchievementDefinition type) {
        return achievementsByType.get(type);
    }

    public boolean hasTutorialFlag() {
        return tutorialComplete;
    }

    public List<Achievement2> getAll() {
        // Returns a new list in registration order; changing it leaves the manager untouched.
        return new ArrayList<Achievement2>(achievementsByType.values());
    }

    public List<Achievement2> getVisibleActive() {
        return filter(Predicates.and(ItemPredicates.breedableFilter, Predicates
                .not(ItemPredicates.dragonOwnedFilter)));
    }

    public List<Achievement2> getActive() {
        return filter(ItemPredicates.breedableFilter);
    }

    public List<Achievement2> getPendingOffers() {
        return filter(Predicates.and(ItemPredicates.activeSlotFilter, Predicates
                .not(ItemPredicates.dragonOwnedFilter)));
    }

    public List<Achievement2> getCompletable() {
        return filter(Predicates.and(ItemPredicates.breedableFilter,
                ItemPredicates.eggHatchFilter, ItemPredicates.dragonOwnedFilter));
    }

    public void refresh() {
        // The flags collect results of the pass: whether any visible achievement still waits to be
        // initiated, whether a newly tracked one is visible, and whether any was started.
        boolean needsInit = false;
        boolean hasActiveVisible = false;
        boolean startedAnAchievement = false;

        // Activate/complete outstanding achievements.
        for (Achievement2 achievement : achievementsByType.values()) {
            // Only active achievements are checked.
            if (achievement.isActive()) {
                // A completion time of 0 is treated as not yet started; the pass calls markStarted
                // and records that something started.
                if (achievement.getCompletionTime() == 0) {
                    achievement.markStarted();
                    startedAnAchievement = true;
                }
                // First time this active achievement is seen: track it and note whether it is
                // visible, which feeds the blocking flag.
                if (activeById.get(achievement.getId()) == null) {
                    hasActiveVisible |= !achievement.isHidden();
                    activeById.put(achievement.getId(), achievement);
                }
                if (achievement.canComplete()) {
                    // Auto-complete hidden achievements.
                    if (achievement.isHidden()) {
                        TapZooLog.logInfo("achievements", achievement.getId()
                                + " completed.");
                        achievement.complete();
                    } else {
                        // onShowInit fires only when an achievement first becomes pending, so
                        // listeners get one announcement per pending period; needsInit stays true
                        // so the pending entries survive this pass.
                        if (pendingInitById.get(achievement.getId()) == null) {
                            notifyShowInit(achievement);
                            pendingInitById.put(achievement.getId(), achievement);
                        }
                        needsInit = true;
                    }
                }
            }
        }
        // Blocking state is reported only when the pass started something; if only hidden or
        // already tracked achievements were involved, false is reported.
        if (startedAnAchievement) {
            notifyBlockingChanged(hasActiveVisible);
        }
        // When no visible achievement awaits initiation, the pending set is emptied, so one that
        // qualifies again later is announced anew, and listeners get onTick; while any is pending
        // no tick is sent.
        if (!needsInit) {
            pendingInitById.clear();
            notifyTick();
        }
    }

    public boolean hasPendingInit() {
        // Checks live state rather than pendingInitById: true if any active, visible achievement
        // can complete now.
        for (Achievement2 achievement : achievementsByType.values()) {
            if (achievement.isActive() && !achievement.isHidden()
                    && achievement.canComplete()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAvailable() {
        Predicate p = Predicates.and(Predicates
                .not(ItemPredicates.dragonOwnedFilter), Predicates.or(
                ItemPredicates.breedableFilter, ItemPredicates.activeSlotFilter));
        // Returns on the first achievement passing the combined predicate; false when none pass or
        // none are registered.
        for (Achievement2 achievement : achievementsByType.values()) {
            if (p.apply(achievement)) {
                return true;
            }
        }
        return false;
    }

    public AchievementData getData() {
        return data;
    }

    public void start() {
        // Registers the ticker for periodic refreshes and runs one refresh right away instead of
        // waiting for the first tick.
        WallClock.getInstance().addSecondaryListener(ticker);
        refresh();
    }

    public void stop() {
        // Only the ticker is removed; player, grid and cage listeners stay attached, so state
        // changes still trigger refresh.
        WallClock.getInstance().removeListener(ticker);
    }
}
