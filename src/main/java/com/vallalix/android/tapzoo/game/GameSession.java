/*
 * Owns the per-session tickers and wires them to a ZooActivity. attach must come first: it copies
 * the grid, player and spawn manager from the activity and then builds the tickers, which read
 * those fields. Calling startTickers or stopTickers before attach would therefore hit null fields.
 * Both methods handle the stats ticker, notifier, world ticker, player ticker and spawn manager in
 * the same order, and stopTickers also stops the grid. onPause halts the wall clock and schedules
 * the reminder notifications.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.controller.AvatarSpawner;
import com.vallalix.android.tapzoo.controller.PeriodicSpawner;
import com.vallalix.android.tapzoo.controller.TrollController;
import com.vallalix.android.tapzoo.controller.WorldTicker;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.notification.NotificationTable;
import com.vallalix.android.tapzoo.scene.ZooScene;

public class GameSession {

    // components
    protected ZooActivity activity;
    protected GameGrid gameGrid;
    protected PlayerData player;
    protected AvatarSpawner worldTicker;
    private TrollController playerTicker;
    /**
     * Assigned the same object as player in attach, so both fields refer to one PlayerData.
     */
    protected PlayerData initialPlayer;

    /**
     * Holds the activity's spawn manager, which is started and stopped together with the tickers.
     */
    private AchievementManager sessionHolder;
    private WorldTicker statsTicker;
    private PeriodicSpawner notifier;

    /**
     * Reads gameGrid, player and activity, so it can only run after attach has set them.
     */
    private TrollController createPlayerTicker() {
        return new TrollController(gameGrid, activity.getDirector(), player,
                activity.getSpawnManager(), activity.getCurrencyTrackerField());
    }

    public PlayerData getInitialPlayer() {
        return this.initialPlayer;
    }

    public PlayerData getPlayer() {
        return this.player;
    }

    public void onPause() {
        WallClock.getInstance().stop();
        // Runs before the inactivity alarm is built; a player below level 2 also gets the tutorial
        // reminder.
        notifyTutorialIncomplete();
        DelayedNotificationAlarm.buildInactiveIntent(this.activity, 3);
    }

    protected void initTickers() {
        // Each ticker captures the current grid and player, so a later attach rebuilds all four
        // against the new activity.
        this.worldTicker = createWorldTicker();
        this.playerTicker = createPlayerTicker();
        this.statsTicker = createStatsTicker();
        this.notifier = createNotifier();
    }

    public void startTickers() {
        this.statsTicker.start();
        this.notifier.start();
        this.worldTicker.start();
        this.playerTicker.start();
        this.sessionHolder.start();
    }

    public void stopTickers() {
        this.statsTicker.stop();
        this.notifier.stop();
        this.worldTicker.stop();
        this.playerTicker.stop();
        this.gameGrid.stop();
        this.sessionHolder.stop();
    }

    public void refreshShop() {
        ZooScene zooView = activity.getZooView();
        // Does nothing while the activity has no zoo view.
        if (zooView != null) {
            zooView.toggleOverlay();
        }
    }

    protected AvatarSpawner createWorldTicker() {
        return new AvatarSpawner(gameGrid, activity.getDirector(), this.player,
                activity.getSpawnManager());

    }

    protected WorldTicker createStatsTicker() {
        WorldTicker worldTicker = new WorldTicker();
        worldTicker.setWorld(this.gameGrid);
        return worldTicker;
    }

    protected PeriodicSpawner createNotifier() {
        return new PeriodicSpawner(this.activity);
    }

    public AvatarSpawner getWorldTicker() {
        return worldTicker;
    }

    public TrollController getPlayerTicker() {
        return playerTicker;
    }

    public WorldTicker getStatsTicker() {
        return statsTicker;
    }

    public PeriodicSpawner getNotifier() {
        return notifier;
    }

    public void notifyTutorialIncomplete() {
        // Skipped when no player is attached; only levels 0 and 1 schedule the tutorial
        // notification.
        if (this.player != null && this.player.getLevel() < 2) {
            NotificationTable.getInstance().getNotification("Tutorial")
                    .schedule(this.activity, NotificationAction.TUTORIAL_INCOMPLETE_ACTION.getName());
        }
    }

    public void attach(ZooActivity zooActivity) {
        this.gameGrid = zooActivity.getGameGrid();
        this.player = zooActivity.getPlayer();
        initialPlayer = player;
        this.activity = zooActivity;
        this.sessionHolder = zooActivity.getSpawnManager();
        initTickers();
    }
}
