package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.controller.TrollController;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.BattleDialog2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks the battles the player has fought and the state of the battle slot.
 */
public class BattleProgress implements BlockRule {
    /**
     * Static, so the latest win and loss are shared by every tracker and outlive any one instance.
     */
    static SavedState latestWin = null;
    static SavedState latestLoss = null;

    private TrollController refreshListener;

    final Map<String, BattleType> wonDragons = new ConcurrentHashMap<String, BattleType>();
    private boolean listenerRegistered;

    final ZooActivity activity;

    private AnimatedGorilla activeSlot, pendingSlot;
    private final ProgressData progressData;

    public BattleProgress(ZooActivity activity) {
        this.activity = activity;
        progressData = createProgressData();
        // Registering with the player before the loop below means experience gains refresh this
        // tracker from construction on.
        getPlayer().addListener(new ExperienceWatcher(this));
        registerListener();
        // The stored results listed here are the won battles, and the newest timestamp becomes the
        // latest win.
        for (SavedState state : GameDatabase.getDefaultInstance()
                .getAllSettings()) {
            wonDragons.put(state.battleId,
                    BattleTypes.getInstance().battleTypes.get(state.battleId));
            if (latestWin == null || (state.timestamp > latestWin.timestamp)) {
                latestWin = state;
            }
        }
        // The latest loss is taken as a single stored setting, not searched by timestamp.
        latestLoss = GameDatabase.getDefaultInstance().getSettings();
    }

    private Collection<BattleType> getAllDragons() {
        return BattleTypes.getInstance().getBattleTypes();
    }

    /**
     * Gives access to the current state of the game grid (which may be null on
     * initialization).
     */
    private BattleTreasure getGrid() {
        return activity.getGameGrid().findSprout();
    }

    /**
     * Makes the slot pending if no slot is pending or active and the grid is
     * available.
     */
    public boolean claimSlot(AnimatedGorilla slot) {
        boolean result = false;
        // Only one slot may be pending or active at a time, and nothing is claimed while the grid
        // is still null.
        if ((pendingSlot == null) && (activeSlot == null) && (getGrid() != null)) {
            pendingSlot = slot;
            // We want to know what happens to the slot.
            getGrid().setBattleHandler(this);
            result = true;
        }
        return result;
    }

    /**
     * Records the results of the battle for later computations.
     */
    public void recordResult(DragonRoster result) {
        // Retried on every result because the spawn manager may not have existed when the tracker
        // was built.
        registerListener();
        SavedState saved = new SavedState(result);
        // The result is saved before the in-memory maps change, whether the battle was won or
        // lost.
        GameDatabase.getDefaultInstance().saveSettings(saved);
        AnalyticsLogger.getInstance().logBattleComplete(result);
        if (saved.completed) {
            wonDragons.put(saved.battleId,
                    BattleTypes.getInstance().battleTypes.get(saved.battleId));
            // Only a newer timestamp replaces the latest win, so results recorded out of order do
            // not move it back.
            if (latestWin == null || (saved.timestamp > latestWin.timestamp)) {
                latestWin = saved;
            }
        } else {
            if (latestLoss == null || (saved.timestamp > latestLoss.timestamp)) {
                latestLoss = saved;
            }
        }
    }

    /**
     * Records the specified slot as having completed a battle. The slot must be
     * the same as the one withdrawn from the "pending" state due to a previous
     * call to {@link #claimSlot(AnimatedGorilla)}.
     */
    public void finishSlot(AnimatedGorilla slot) {
        // Slots other than the pending one are ignored, so a stale or null slot cannot become
        // active.
        if ((slot != null) && (slot == pendingSlot)) {
            activeSlot = slot;
            pendingSlot = null;
            // We'll be notified of changes while the slot is active.
            getGrid().setBattleHandler(this);
        }
    }

    /**
     * Indicates whether the player has already won this dragon battle.
     */
    public boolean hasWon(BattleType type) {
        // Won battles are keyed by battle id.
        return wonDragons.containsKey(type.getId());
    }

    /**
     * Indicates whether the element is blocked by one of the stored battle
     * types.
     */
    @Override
    public boolean isBlocked(ElementType element) {
        boolean result = false;
        // Returns true as soon as any stored type's element blocks the given element; with no
        // stored types nothing is blocked.
        for (BattleType type : GameDatabase.getDefaultInstance().getKeys()) {
            if (type.getElement().getElements().contains(element)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setRefreshListener(TrollController controller) {
        refreshListener = controller;
        refresh();
    }

    /**
     * @return the player data object
     */
    protected PlayerData getPlayer() {
        // Falls back to getPlayer() when no player exists yet.
        PlayerData result = activity.getPlayerOrNull();
        if (result == null) {
            result = activity.getPlayer();
        }
        return result;
    }

    protected void registerListener() {
        // The flag is set only after a listener is really added, so later calls retry while the
        // spawn manager is null.
        if (!listenerRegistered) {
            AchievementManager spawnManager = activity.getSpawnManager();
            if (spawnManager != null) {
                spawnManager.addListener(new BattleProgressListener(this));
                listenerRegistered = true;
            }
        }
    }

    protected ProgressData createProgressData() {
        return new BattleProgressData(this);
    }

    protected void refresh() {
        registerListener();
        if (refreshListener != null) {
            refreshListener.maybeSpawnTroll();
        }
    }

    /**
     * Skips battles already won, then keeps only those whose own conditions accept the current
     * progress.
     */
    public List<BattleType> getAvailableDragons() {
        List<BattleType> result = new ArrayList<BattleType>();
        for (BattleType type : getAllDragons()) {
            if (!wonDragons.containsKey(type.getId())) {
                if (type.isAvailableFor(progressData)) {
                    result.add(type);
                }
            }

        }
        return result;
    }

    public boolean hasActiveSlot() {
        return activeSlot != null;
    }

    // Shows the battle dialog for the active slot.
    public void showSlotDialog() {
        if (activeSlot != null) {
            BattleSetup setup = new BattleSetup(activity
                    .getCurrencyTrackerField(), activeSlot.getOwner());
            new BattleDialog2(activity, setup).show();
        }
    }

    public void reset() {
        if (activeSlot != null) {
            activeSlot.deactivate();
            activeSlot = null;
            // Observers are told only when an active slot was really removed.
            getGrid().notifyObservers();
        }
    }
}
