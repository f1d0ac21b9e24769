/*
 * Runs the game as a single landscape activity that draws through a cocos2d GL surface and wires
 * together the local database, player model, game grid, billing service and scene. onCreate opens
 * the database, sound, window and director, and game state is then loaded asynchronously.
 * setupModels builds the models from local data plus any loaded server state, and the game is
 * entered only once both gameLoaded and activityReady are true. A static instance, a main-thread
 * handler and a lazily started background looper let other classes post work back here. A hidden
 * flag in gameStateDb is set in onDestroy and read and cleared in onCreate, which marks runs that
 * ended without onDestroy.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.controller.HeyzapIntegration;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.AlertBuilder;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementHelper;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.BattleProgress;
import com.vallalix.android.tapzoo.game.BattlebookBattleCatalog;
import com.vallalix.android.tapzoo.game.BattlebookManager;
import com.vallalix.android.tapzoo.game.BattlebookSetRegistry;
import com.vallalix.android.tapzoo.game.BreedingSlots;
import com.vallalix.android.tapzoo.game.CrossbreedingSlotCosts;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.ElementTypeRegistry;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GameSession;
import com.vallalix.android.tapzoo.game.ItemCollection;
import com.vallalix.android.tapzoo.game.ObservableFlags;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.PlayerListener;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.game.UnlockType;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.persistence.AsyncWriter;
import com.vallalix.android.tapzoo.persistence.BackgroundLooper;
import com.vallalix.android.tapzoo.persistence.ExpiringOffer;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.persistence.PlayerDatabaseHelper;
import com.vallalix.android.tapzoo.persistence.RestoredPlayer;
import com.vallalix.android.tapzoo.persistence.TablePersister;
import com.vallalix.android.tapzoo.scene.SplashLayer;
import com.vallalix.android.tapzoo.scene.ZooScene;
import com.vallalix.android.tapzoo.tools.DialogMode;
import com.vallalix.android.tapzoo.tools.GameLayerRef;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.ScreenHelper;
import com.vallalix.android.tapzoo.util.TapZooLog;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.server.FarmData;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.utils.Base64;

/**
 * Most lifecycle work runs on the main looper through getMainHandler, and GL work runs through
 * GLResourceHelper, so fields here are mainly touched from those two paths.
 */
public class ZooActivity extends Activity {
	private static Handler mainHandler;
	private static BackgroundLooper backgroundThread;

	/**
	 * Set in onCreate after the version lookup; the static helpers and setupCurrencySale read it,
	 * so they need onCreate to have run.
	 */
	public static ZooActivity instance;
	/**
	 * Keeps this placeholder until onCreate reads the package versionName.
	 */
	public static String appVersion= "unitialized";

	private AchievementManager spawnManager;
	protected GameGrid gameGrid;
	protected PlayerData player;

	public ObservableFlags gameStateDb;

	TimedBoost currencySale;

	public BillingService iapService;

	private CCGLSurfaceView glView;
	protected ZooScene zooView;

	protected GameAudioManager soundManager;

	GameDatabase database;

	public GameSession gameLayer;
	private ScreenStateReceiver screenReceiver;
	/**
	 * Must be true together with activityReady before startGameIfReady enters the scene; onCreate
	 * resets it to false.
	 */
	boolean gameLoaded;
	private boolean activityReady;
	/**
	 * True from beginSceneSwitch until resumeAfterLoad, and onResume skips reloading state and
	 * handling intents while it is set.
	 */
	private boolean sceneSwitching;
	/**
	 * Holds the clean-shutdown flag read in initCurrencyState and is passed to the async state
	 * loader in startGame.
	 */
	protected boolean hasDataOnDevice;
	private String messageTitle;
	private String messageText;
	private ItemCollection userState;
	private BattlebookManager battlebookManager;
	private BattleProgress battleProgress;
	private boolean shutdown;
	/**
	 * Holds a notification intent that arrived before the game loaded, so enterGameScene can
	 * replay it.
	 */
	private Intent pendingIntent;
	SplashLayer zooLayerData;
	private ScreenHolder lowMemoryDialog;
	private ArrowController arrowController;
	private List<HashMap<String, String>> gemGames;
	ExpiringOffer levelSale;
	/**
	 * Starts as an empty alert and is replaced only when server state is present in setupModels.
	 */
	ServerAlert serverAlert = new ServerAlert();
	private String fullScreenAd = null;

	private SDcardMonitor sdCardMonitor = new SDcardMonitor(this);
	protected GameStateLoader gameStateLoader = new GameStateLoader(this);

	private boolean backKeyDisabled = false;

	/**
	 * Runs before onCreate, so the device id context and crash reporter are in place for anything
	 * that fails during startup.
	 */
	public ZooActivity() {
		DeviceId.setContext(this);
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(this));
	}

	/**
	 * Decodes the dump into a temporary database file beside the live one, with the same path plus
	 * "Restore", reads a player from it and then deletes the file. Any Throwable along the way is
	 * logged and yields null, so callers must handle a null player.
	 */
	public static RestoredPlayer restoreFromDump(FarmData farmData, Context context) {
		RestoredPlayer player = null;
		try {
			String dumpData = farmData.getDbFile();
			String tempFilePath = GameDatabase.getDatabasePath(context) + "Restore";

			byte[] dbFile = decodeDbDump(dumpData);
			FileUtils.writeFile(tempFilePath, dbFile);

			// The database path is the context's database directory plus "gameState", so the
			// file written above is the database named "gameStateRestore".
			player = PlayerDatabaseHelper.loadBackup(context, "gameStateRestore");
			File tempFile = new File(tempFilePath);
			if (!tempFile.delete()) {
				TapZooLog.logErrorMessage("Restore", "Failed to delete gameStateRestore database file");
			}
		} catch (Throwable e) {
			TapZooLog.logError("Restore", "Exception when getting player data from db", e);
			player = null;
		}

		return player;
	}

	public static void postToMainDelayed(Runnable runnable, long delayMillis) {
		getMainHandler().postDelayed(runnable, delayMillis);
	}

	public static void performGLTask(GLResourceHelper.GLResourceTask glResourceTask) {
		GLResourceHelper.sharedHelper().perform(glResourceTask);
	}

	public static void restoreDatabaseAndRelaunch(FarmData farmData,
        Context context) {
		// Writes are paused and the database is closed before its file is overwritten, so no
		// pending write lands on the replaced file.
		AsyncWriter.getInstance().pause();
		GameDatabase.getDefaultInstance().close();
		try {
			if (farmData == null || !farmData.isDbDump()) {
				String errorMessage = "Could not fetch saved game state for " +
	                "device";
				Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
				TapZooLog.logErrorMessage("GameState", errorMessage);
				return;
			}
			String dbDump = farmData.getDbFile();
			String dbPath = GameDatabase.getDatabasePath(context);
			byte[] dbFile = decodeDbDump(dbDump);
			FileUtils.writeFile(dbPath, dbFile);
		} catch(IOException e) {
			Toast.makeText(context, "Failed to restore database file",
					5).show();
			return;
		} finally {
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					0,
					instance.getPackageManager()
							.getLaunchIntentForPackage(
									"com.vallalix.android.dragonpark"), 0);
			DelayedNotificationAlarm.scheduleAfterDelay(instance
							.getApplicationContext(),
					pendingIntent,
					2500L);
			instance.finish();
		}
	}

	/**
	 * Posts with zero delay, so the intro removal runs on a later pass of the main looper, not
	 * inside the caller.
	 */
	final void restartLoad() {
		postTaskDelayed(new QueueIntroRemovalTask(this, this), 0);
	}

	/**
	 * Picks at most one level-unlock offer, in registry order. A stored, unexpired record is
	 * reused, an expired one is skipped, and a type with no record gets a new offer only once the
	 * player has reached its level. For example, at player level 5 the first LEVEL type with no
	 * record and required level 3 gets an offer ending now plus its harvest interval, which is
	 * stored. If nothing matches, levelSale keeps its earlier value.
	 */
	private void pickLevelSale() {
		for (AnimalType type : AnimalTypeRegistry.getInstance().getAnimalTypes()) {
			if (type.hasUnlockCondition() && (type.getUnlockType() == UnlockType.LEVEL)) {
				ExpiringOffer record = database.getZoneRecord(type);
				if (record != null) {
					if (record.getExpireTimeMillis() < WallClock.getTimeInMillis()) {
						continue;
					} else {
						levelSale = record;
					}
				} else {
					if (type.getRequiredLevel() <= player.getLevel()) {
						levelSale = new ExpiringOffer(type, WallClock.getTimeInMillis()
								+ type.getHarvestIntervalMillis());
						database.storeRecord(levelSale);
					} else {
						continue;
					}
				}
				break;
			}
		}
	}

	/**
	 * Unlocks each element name the player lacks for which battleProgress reports isBlocked, so
	 * battleProgress and player must exist first.
	 */
	private void awardNewBadges() {
		for (ElementType badge : ElementTypeRegistry.getInstance().getAll()) {
			if (!player.getRecipeNames().contains(badge.getName())
        && battleProgress.isBlocked(badge)) {
				player.unlockName(badge);
			}
		}
	}

	private ItemCollection createUserState() {
		return new ItemCollection();
	}

	private BattlebookManager createTrackingState() {
		return new BattlebookManager(this, userState);
	}

	private boolean hasServerState() {
		return gameStateLoader.getLoadedGameState() != null;
	}

	/**
	 * A null or empty ad string shows nothing.
	 */
	final void showFullScreenAd() {
		if (fullScreenAd != null && fullScreenAd.length() != 0) {
			new com.vallalix.android.tapzoo.dialog.FullScreenAdDialog(this, fullScreenAd).show();
		}
	}

	/**
	 * The alert is shown from a posted task, not inline, so it runs after the current main-thread
	 * work.
	 */
	final void showServerMessage() {
		if (serverAlert.isPresent()) {
			postTask(new ShowPendingAlertTask(this, this));
		}
	}

	final void scheduleLevelNotifications() {
		for (AnimalType type : AnimalTypeRegistry.getInstance().getLockedAnimalTypes()) {
			DelayedNotificationAlarm.buildLtoExpiringIntent(this, type);
		}
	}

	final void scheduleBreedingNotifications() {
		for (Achievement2 spawn : spawnManager.getVisibleActive()) {
			DelayedNotificationAlarm.buildLtqExpiringIntent(this, spawn);
		}
	}

	private void initCurrencyState() {
		hasDataOnDevice = gameStateDb.isHidden();
		if (!hasDataOnDevice) {
			AnalyticsLogger.getInstance().logUngracefulShutdown();
		}
		gameStateDb.setHidden(false);
	}

	private void warnIfLowMemory() {
		if (isLowMemory()) {
			TapZooLog.logInfo("lifecycle", "Informing user of low memory");
			Toast.makeText(this,
				"Your device is low on memory and you may experience instability",
				Toast.LENGTH_LONG).show();
		}
	}

	private boolean isLowMemory() {
		ActivityManager activityManager =
			(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.lowMemory;
	}

	/**
	 * Stops touch dispatch and shows the spinner before the fetch task is queued 500 ms later;
	 * resumeAfterLoad clears sceneSwitching again.
	 */
	final void beginSceneSwitch() {
		sceneSwitching = true;

		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
		disableTouches();

		postTaskDelayed(new FetchGameStateTask(this, this), 500);
	}

	/**
	 * The server end time is in seconds and is scaled to milliseconds, so 1000 becomes 1,000,000.
	 * Without server state, an existing sale is kept, and an empty zero-value sale is made only
	 * when none exists yet.
	 */
	private void setupCurrencySale(GameState gameState) {
		if (hasServerState()) {
			currencySale = new TimedBoost(instance, gameState.iapSale(), gameState.iapSaleEndTS() * 1000L);
		} else if (currencySale == null) {
			currencySale = new TimedBoost(instance, 0, 0L);
			TapZooLog.logErrorMessage("lifecycle", "Warning: setting up for no currency sale." +
        " This is a bug outside of testing." );
		}
	}

	/**
	 * Synchronized lazy creation, so every caller shares one handler bound to the main looper
	 * whatever thread asks first.
	 */
	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}

		return mainHandler;
	}

	/**
	 * Double-checked creation, so the background looper thread is started once and then reused by
	 * every caller.
	 */
	public static Handler getBackgroundHandler() {
		if (backgroundThread == null) {
			synchronized (ZooActivity.class) {
				if (backgroundThread == null) {
					backgroundThread = new BackgroundLooper("ZooActivity BG tasks");
				}
			}
		}
		return backgroundThread.getHandler();
	}

	private void showExitDialog() {
		AlertBuilder builder = new AlertBuilder(instance);
		builder.setMessage("Do you want to exit Tap Dragon Park?");
		builder.setOkCallback(new ExitGameRunnable(this));
		builder.show();
	}

	public static void postToMain(Runnable visitor) {
		getMainHandler().post(visitor);
	}

	public static void postToBackground(Runnable visitor) {
		getBackgroundHandler().post(visitor);
	}

	/**
	 * The dump can be several base64 chunks joined together, each ending in padding. The lookahead
	 * inserts a line break after any '=' that is followed by a non-'=' character, so "QQ==QkM="
	 * splits into "QQ==" and "QkM=", while a trailing '=' at the end adds no break. Each chunk is
	 * decoded on its own and the bytes are appended in order.
	 */
	public static byte[] decodeDbDump(String dumpData)
	    throws IOException {
		String dbFileWithLineBreaks = dumpData.replaceAll("=(?=[^=])",
		    "=\n");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String[] tokens = dbFileWithLineBreaks.split("\n");
		for (String token : tokens) {
			byte[] dbChunk = Base64.decode(token, 0x10);
			baos.write(dbChunk);
		}
		byte[] dbFile = baos.toByteArray();
		return dbFile;
	}

	/**
	 * All touch delegates are removed before the new scene is built, so handlers from a previous
	 * scene don't keep receiving touches.
	 */
	protected ZooScene buildZooView(GameGrid gameGrid, PlayerData playerData,
			TimedBoost timedBoost, DialogMode dialogMode) {
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		return new ZooScene(this, gameGrid, playerData, timedBoost,
			gameStateDb, iapService, dialogMode);
	}

	public void postTask(ShutdownAwareTask shutdownAwareTask) {
		getMainHandler().post(shutdownAwareTask);
	}

	public void postTaskDelayed(ShutdownAwareTask shutdownAwareTask, int timeMillis) {
		getMainHandler().postDelayed(shutdownAwareTask, timeMillis);
	}

	/**
	 * The old scene is shut down before the new one is attached to the existing splash layer, and
	 * StructureLoadedTask is deferred until the new data model finishes loading.
	 */
	protected void replaceZooView(ZooScene newZooView) {
		TapZooLog.logInfo("lifecycle", "replacing zooView");
		if (zooView != null) {
			zooView.shutDown();
		}
		zooView = newZooView;
		zooView.attachTo(zooLayerData);
		zooView.initScene();
		zooView.getDataModel().runWhenLoaded(new StructureLoadedTask(this, this));
	}

	/**
	 * A crash report is always sent first. Outside debug mode the process then exits with status
	 * 1.
	 */
	protected void reportUncaughtException(Throwable e) {
		TapZooLog.logError("uncaught exception", ":", e);
		TapZooServer server = createServer();
		server.sendCrashReport(DeviceId.getCachedId(), e, true);
		if (!ZooConfig.debugMode) {
			TapZooLog.logError("Tap Dragon Park", "Uncaught exception", e);
			System.exit(1);
			TapZooLog.logWtf("Tap Dragon Park", "Uncaught exception", new RuntimeException("Should have exited!"));
		}
	}

	/**
	 * Only the non-create case acts. A cancelled change restarts the game on the GL thread, and on
	 * the samsung platform a failure swaps in the Google billing service, marked unavailable until
	 * onResume.
	 */
	public void onStoreChanged(boolean create, boolean cancelled) {
		if (!create) {
			if (cancelled) {
				performGLTask(new StartGameTask(this));
			} else if (ZooConfig.getPlatformName().equals("samsung")) {
				iapService.stop();
				iapService = new com.vallalix.android.tapzoo.iap.google.GoogleBillingService(this);
				iapService.setAvailable(false);
				AnalyticsLogger.getInstance().logStoreSetupFailed(ZooConfig.getPlatformName(), "google");
			}
		}
	}

	/**
	 * Hatches are cleared before the clock restarts at the server time, which arrives in
	 * milliseconds.
	 */
	protected void refreshServerTime(long serverTime) {
		database.clearHatches();
		WallClock.getInstance().restart(serverTime);
	}

	/**
	 * Server offer coins, stars and levels from other games are applied only when server state was
	 * loaded.
	 */
	protected void setupPlayer(GameState gameState) {
		player = createPlayer();
		player.setBreedingSlots(getCurrencyTracker());
		player.setSlotManager(getFeatureFlags());

		if (hasServerState()) {
			player.updateTotals(gameState.getOfferCoins(),
					gameState.getOfferStars());
			player.setLevelsInOtherGames(gameState.getLevelsInOtherGames());
		}
	}

	public void resumeAfterLoad() {
		sceneSwitching = false;

		setupModels();

		setupIap();
		performGLTask(new StartGameTask(this));
	}

	/**
	 * Marks the activity ready and then tries to start, so whichever of the two readiness flags is
	 * set last triggers the scene.
	 */
	void restartLoadInternal() {
		enableTouches();
		pauseZooLayer();
		activityReady = true;

		startGameIfReady();
	}

	void startGameIfReady() {
		if (isGameReady()) {
			runSceneSwitch();
			enterGameScene();
		}
	}

	/**
	 * Replays a notification that arrived before loading, now that the game is loaded.
	 */
	void enterGameScene() {
		player.updateDailyState();
		getZooView().getDataModel().runWhenLoaded(new ScheduleReferralCheckTask(this,
				this));

		if (pendingIntent != null) {
			handleNotificationIntent(pendingIntent);
		}
	}

	void runSceneSwitch() {
		TapZooLog.logInfo("lifecycle", "running switching scenes");
		getZooView().show();
	}

	/**
	 * The writer and persister are resumed before the flags record is opened, since the flags are
	 * read from this database. With ZooConfig.unlockGameState set, the record is also unlocked.
	 */
	public void setupDatabase() {
		TapZooLog.logInfo("lifecycle", "setting up database");
		database = GameDatabase.getInstance(getApplicationContext());
		AsyncWriter.getInstance().resume();
		TablePersister.enable();
		gameStateDb = openGameStateDb();
		if (ZooConfig.unlockGameState) {
			gameStateDb.setLocked(false);
		}
	}

	ObservableFlags openGameStateDb() {
		return database.createFence();
	}

	/**
	 * The order matters. Player and grid come before the trackers, userState before
	 * battlebookManager and spawnManager, and spawnManager and gameGrid before the reward tracker
	 * that uses both. All server fields are read before clearGameState, after which hasServerState
	 * returns false.
	 */
	public void setupModels() {
		TapZooLog.logInfo("lifecycle", "setting up models");

		GameState gameState = gameStateLoader.getLoadedGameState();
		if (hasServerState()) {
			TapZooLog.logInfo("lifecycle", "game loaded from server");
			refreshServerTime(gameState.getServerTimeInSecs() * 1000L);
		}
		setupPlayer(gameState);
		setupGameGrid();
		setupCurrencySale(gameState);

		userState = createUserState();
		battleProgress = createCurrencyTracker();
		battlebookManager = createTrackingState();
		spawnManager = createSpawnManager();
		arrowController = createRewardTracker();
		postTask(new RefreshHudTask(this, this));

		if (hasServerState()) {
			serverAlert = new ServerAlert(gameState.getServerMessageForUser(),
					gameState.getAlertTwoButtonURLMessage(),
					gameState.getAlertTwoButtonURLTitle(),
					gameState.getAlertTwoButtonURLURL());
			fullScreenAd = gameState.getFullScreenAd();
			gemGames = gameState.getGemGames();
			messageTitle = gameState.getMessageTitle();
			messageText = gameState.getMessageText();
		}
		gameStateLoader.clearGameState();

		AchievementHelper.initialize(this);
		awardNewBadges();
		pickLevelSale();
		initGameData();
	}

	public ExpiringOffer getLevelSale() {
		return levelSale;
	}

	protected AchievementManager createSpawnManager() {
		return new AchievementManager(this, player, userState);
	}

	/**
	 * The controller is a shared singleton, so it is reset and rebound to the current spawn
	 * manager and grid each time models are rebuilt.
	 */
	protected ArrowController createRewardTracker() {
		ArrowController arrowController = com.vallalix.android.tapzoo.game.ArrowController
				.getInstance();
		arrowController.reset();
		arrowController.setAchievementManager(spawnManager);

		arrowController.setGameState(gameGrid);
		arrowController.addObserver(new ObserverNotifier(this));
		return arrowController;
	}

	protected BattleProgress createCurrencyTracker() {
		return new BattleProgress(this);
	}

	/**
	 * Starts the clock sync task; loading continues in that task, not in this call.
	 */
	public void loadGameState() {
		SyncGameClockToServerTask task = new SyncGameClockToServerTask(this);
		task.execute();
	}

	/**
	 * A fresh splash layer is made each time, and the scene is built from the current grid, player
	 * and sale, so those must be set up first.
	 */
	public void createZooView() {
		zooLayerData = new SplashLayer();
		TapZooLog.logInfo("lifecycle", "setting up a new zooView");
		zooView = buildZooView(this.gameGrid, this.player, this.currencySale, DialogMode.MULTI);
		getZooView().attachTo(zooLayerData);
		runSceneSwitch();
	}

	/**
	 * Needs glView from configureWindow. A first call uses runWithScene, later calls replace the
	 * running scene with an empty one. The interval is in seconds, about one sixtieth.
	 */
	protected void configureDirector() {
		CCDirector.sharedDirector().attachInView(glView);
		CCDirector.sharedDirector().setDeviceOrientation(2);
		CCDirector.sharedDirector().setAnimationInterval(0.01666666753590107);
		CCDirector.sharedDirector().setClearColor(0.478F, 0.788F, 0.992F, 1.0F);
		CCDirector.sharedDirector().setDisplayFPS(ZooConfig.showFps());
		if (CCDirector.sharedDirector().getRunningScene() != null) {
			CCDirector.sharedDirector().replaceScene(CCScene.node());
		} else {
			CCDirector.sharedDirector().runWithScene(CCScene.node());
		}
	}

	public GameSession createGameLayer() {
		GameSession layer = new GameSession();
		layer.attach(this);
		return layer;
	}

	/**
	 * Billing stays unavailable until onResume enables it.
	 */
	public void setupIap() {
		iapService = createIapService();
		iapService.setAvailable(false);
	}

	/**
	 * Samsung and any unset platform also get the Google service, and the unset case reports a
	 * continuable error.
	 */
	protected BillingService createIapService() {
		BillingService billingService;
		switch (ZooConfig.platform) {
			case GOOGLE:
				billingService = new com.vallalix.android.tapzoo.iap.google.GoogleBillingService(this);
				break;
			case SAMSUNG:
				billingService = new com.vallalix.android.tapzoo.iap.google.GoogleBillingService(this);
				break;
			case AMAZON:
				billingService = new com.vallalix.android.tapzoo.iap.amazon.AmazonBillingService(this);
				break;
			default:
				ErrorReporter.report(
					new ContinuableException("SourceStore IAP not explicitly set."));
				billingService = new com.vallalix.android.tapzoo.iap.google.GoogleBillingService(this);
		}
		return billingService;
	}

	public BillingService getIapService() {
		return iapService;
	}


	protected void connectTapjoy() {
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
			"YOUR_TAPJOY_APP_ID",
			"YOUR_TAPJOY_SECRET_KEY");
		TapjoyConnectCore.init(getApplicationContext());
	}

	protected void initStartup() {
		HeyzapIntegration.loadHeyzap(this);
	}

	/**
	 * SetupIntroTask is the callback once the async load finishes.
	 */
	public void startGame() {
		initStartup();
		gameStateLoader.loadGameStateAsync(new SetupIntroTask(this, this),
				hasDataOnDevice);
	}

	/**
	 * Reads the game layer's initial player, not the player field, and returns null while there is
	 * no game layer.
	 */
	public PlayerData getPlayerOrNull() {
		return getGameLayer() == null ? null : getGameLayer().getInitialPlayer();
	}

	public ObservableFlags getGameStateDb() {
		return gameStateDb;
	}

	public TimedBoost getCurrencySale() {
		return currencySale;
	}

	public boolean isGameLoaded() {
		return gameLoaded;
	}

	public boolean isGameReady() {
		return (gameLoaded && activityReady);
	}

	public Runnable getDialogRunnable() {
		return new ShowDialogRunnable(this);
	}

	protected TapZooServer createServer() {
		return new TapZooServer();
	}

	public void showStartupDialog() {
		HeyzapIntegration.checkinHeyzap(this);
	}

	/**
	 * Created lazily on first request; onBackPressed ignores the back key while this screen
	 * reports ready.
	 */
	public ScreenHolder getLowMemoryDialog() {
		if (lowMemoryDialog == null) {
			lowMemoryDialog = new ScreenHolder(this);
		}
		return lowMemoryDialog;
	}

	public void resumeGameLayers() {
		getZooView().getBoardLayer().onEnter();
		getZooView().getBoardLayer().setVisible(true);
		getGameLayer().getWorldTicker().resume();
		getGameLayer().getPlayerTicker().resume();
		getGameLayer().getNotifier().resume();
		getGameLayer().getStatsTicker().resume();
		getGameGrid().resume();
	}

	/**
	 * Created once only, and reads its settings from gameStateDb, so setupDatabase must run before
	 * it.
	 */
	protected void setupSound() {
		if (soundManager == null) {
			soundManager = new GameAudioManager(getApplicationContext());
			soundManager.setSettings(gameStateDb);
		}
	}

	protected void initGameData() {
		BattlebookSetRegistry.getInstance();
		BattlebookBattleCatalog.getInstance();
	}

	protected CrossbreedingSlotCosts getFeatureFlags() {
		return database.createPath();
	}

	public String getMessageTitle() {
		return this.messageTitle;
	}

	public String getMessageText() {
		return this.messageText;
	}

	BreedingSlots getCurrencyTracker() {
		return database.createZone();
	}

	/**
	 * The coins/stars guard and the level-up listener each run once right away against the current
	 * data before being registered. The level offer trigger is only registered, so it reacts to
	 * later changes alone.
	 */
	PlayerData createPlayer() {
		PlayerData playerData = database.createSettingsRecord();

		PlayerListener notifier = new CoinsStarsGuard(this, playerData);
		notifier.onPlayerChanged();
		playerData.addListener(notifier);

		notifier = new LevelUpListener(this, playerData);
		notifier.onPlayerChanged();
		playerData.addListener(notifier);

		notifier = new LevelOfferTrigger(this, playerData);
		playerData.addListener(notifier);

		return playerData;
	}

	void setupGameGrid() {
		gameGrid = createGameGrid();
		gameGrid.addListener(
			new StartupStepTask(this));
	}

	protected GameGrid createGameGrid() {
		return database.loadGameState();
	}

	/**
	 * requestWindowFeature has to come before setContentView, which setupGlView calls, so this
	 * order can't be swapped.
	 */
	protected void configureWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(1024, 1024);
		getWindow().setFlags(128, 128);

		setupGlView();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	protected void setupGlView() {
		glView = new CCGLSurfaceView(this);
		setContentView(glView);
	}

	public GridLayer getDirector() {
		return getZooView().getDataModel();
	}

	public HudLayer getGameLayerHelper() {
		return getZooView().getCardStack();
	}

	public ItemCollection getUserState() {
		return userState;
	}

	public AchievementManager getSpawnManager() {
		return spawnManager;
	}

	public BattleProgress getCurrencyTrackerField() {
		return battleProgress;
	}

	public BattlebookManager getRewardTracker() {
		return battlebookManager;
	}

	public GameLayerRef getZooLayer() {
		return getZooView().getGridView();
	}

	/**
	 * Pausing and resuming map to showing or hiding the splash layer's base.
	 */
	public void pauseZooLayer() {
		zooLayerData.showBase();
	}

	public void resumeZooLayer() {
		zooLayerData.hideBase();
	}

	/**
	 * Touch disabling is shown as the splash layer's spinner; enableTouches hides it again.
	 */
	public void disableTouches() {
		zooLayerData.showSpinner();
	}

	public void enableTouches() {
		zooLayerData.hideSpinner();
	}

	public ZooScene getZooView() {
		return zooView;
	}

	public GameSession getGameLayer() {
		return gameLayer;
	}

	public GameAudioManager getSoundManager() {
		return soundManager;
	}


	/**
	 * A null intent returns before setIntent(null) runs. When loaded, each action is checked on
	 * its own, and the nest index defaults to 0 when the extra is missing. When not loaded, the
	 * intent is stored for enterGameScene. Clearing the activity intent keeps onResume from
	 * handling it again.
	 */
	protected void handleNotificationIntent(Intent intentToBeHandled) {
		if (intentToBeHandled == null) {
			TapZooLog.logInfo("lifecycle", "No notification intent to handle");
			return;
		}
		String receivedAction = intentToBeHandled.getAction();
		TapZooLog.logInfo("lifecycle", "Notified with action: "
		    + receivedAction);
		TapZooLog.logInfo("lifecycle", "Notified with intent: "
		    + intentToBeHandled.toString());
		if (isGameLoaded()) {
			if (NotificationAction.BREEDING_FINISHED_ACTION.getName().equals(
			    receivedAction)) {
				TapZooLog.logInfo("lifecycle", "Attempting to open Nursery Dialog");
				getDialogRunnable().run();
			}
			if (NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName().equals(
					receivedAction)) {
					TapZooLog.logInfo("lifecycle", "Attempting to open Crossbreeding Dialog");
					createNestDialog(intentToBeHandled.getIntExtra(
                    "NEST_INDEX", 0)).run();
			}
			if (NotificationAction.LTO_EXPIRING_ACTION.getName().equals(
		    receivedAction)) {
				TapZooLog.logInfo("lifecycle", "Attempting to open LTO Dialog");
				String animalName = intentToBeHandled.getStringExtra("animalName");
				AnimalType animalType = AnimalTypeRegistry.getInstance().getAnimalType(animalName, false);
				postTask(new ShowProductDialogTask(this, this, animalType));
			}
		} else {
			TapZooLog.logInfo("lifecycle", "Rescheduling handle notification events");
			pendingIntent = intentToBeHandled;
		}
		setIntent(null);
	}

	public ActivityDialogFactory createNestDialog(int nestIndex) {
		return new ShopDialogFactory2(this, ZooActivity.instance, nestIndex);
	}

	/**
	 * Every step is null-guarded, so this can run before the scene or game layer exists. Only an
	 * animated pause hides the board layer.
	 */
	public void pauseGameLayers(boolean animate) {
    if (getZooView() != null && getZooView().getBoardLayer() != null) {
      getZooView().getBoardLayer().onExit();
      if (animate) {
      	getZooView().getBoardLayer().setVisible(false);
      }
    }
    if (getGameLayer() != null) {
    	if (getGameLayer().getWorldTicker() != null) {
    		getGameLayer().getWorldTicker().pause();
    	}
    	if (getGameLayer().getPlayerTicker() != null) {
    		getGameLayer().getPlayerTicker().pause();
    	}
    	if (getGameLayer().getNotifier() != null) {
    		getGameLayer().getNotifier().pause();
    	}
    	if (getGameLayer().getStatsTicker() != null) {
    		getGameLayer().getStatsTicker().pause();
    	}
    }
    if (getGameGrid() != null) {
    	getGameGrid().pause();
    }
	}

	/**
	 * Sets shutdown before finishing so isShutdown reports it to other code.
	 */
	@Override
	public void finish() {
		shutdown = true;
		super.finish();
	}

	public GameGrid getGameGrid() {
		return gameGrid;
	}

	public List<HashMap<String, String>> getGemGames() {
		return this.gemGames;
	}

	public PlayerData getPlayer() {
		return this.player;
	}

	public boolean isShutdown() {
		return shutdown;
	}

	/**
	 * Open UI is closed in order: board, then store, then panel. The exit dialog appears only when
	 * none is open.
	 */
	@Override
	public void onBackPressed() {
		if (getZooView() != null && (lowMemoryDialog == null || !lowMemoryDialog.isScreenReady())) {
			if (getZooView().isBoardOpen()) {
				getZooView().closeBoard(true);
			} else if (getZooView().isStoreOpen()) {
				getZooView().closeStore(true);
			} else if (getZooView().isPanelOpen()) {
				getZooView().runCloseAction();
			} else {
				showExitDialog();
			}
		}
	}

	/**
	 * Reasserts landscape after every configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * setupDatabase must come before initCurrencyState and setupSound, which both read
	 * gameStateDb. configureWindow creates glView before configureDirector attaches it. A missing
	 * package info is rethrown as a RuntimeException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		shutdown = false;
		gameLoaded = false;
		TapZooLog.logInfo("lifecycle", "running onCreate");
		super.onCreate(savedInstanceState);
		ScreenHelper.init(this);
		warnIfLowMemory();
		GLResourceHelper.sharedHelper().setPreReloadResourcesRunnable( new PauseSceneRunnable(this) );
		GLResourceHelper.sharedHelper().setPostReloadResourcesRunnable( new EnableTouchTask(this) );

		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		instance = this;

		// Outside debug mode the download image cache lives in the external cache directory under
		// "dconCache".
		if (!ZooConfig.debugMode) {
			File cacheDir = new File(getExternalCacheDir(), "dconCache");
			cacheDir.mkdir();
			com.vallalix.android.tapzoo.download.ImageLoader.init(cacheDir.getAbsolutePath());
		}
		ImageLoader.setContext(this);
		AnalyticsLogger.getInstance().setContext(this);
		sdCardMonitor.onCreate();

		postToMain(new TapjoyInitTask(this));
		setupDatabase();
		initCurrencyState();
		setupSound();

		screenReceiver = new ScreenStateReceiver(this);
		configureWindow();
		configureDirector();

		performGLTask(new PostLoadTask(this));
		postTask(new NoOpTask(this, this));
	}

	/**
	 * Setting the hidden flag here marks a clean shutdown for the next initCurrencyState. Writes
	 * are paused before the database closes. Outside debug mode an exit task follows 100 ms later.
	 */
	@Override
	public void onDestroy() {
		shutdown = true;
		TapZooLog.logInfo("lifecycle", "running onDestroy");
		if (soundManager != null) {
			soundManager.pause();
			soundManager.cleanup();
		}

		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}

		sdCardMonitor.onDestroy();

		if (gameStateDb != null) {
			gameStateDb.setHidden(true);
		}
		if (gameLayer != null) {
			gameLayer.stopTickers();
		}
		CCDirector.sharedDirector().end();

		AsyncWriter.getInstance().pause();

		try {
			GameDatabase.getInstance(this).close();
		} catch (Exception e) {
			TapZooLog.logError("lifecycle", "while closing Database", e);
		}

		super.onDestroy();
		TapZooLog.logErrorMessage("lifecycle", "exiting from onDestroy");

		if (!ZooConfig.debugMode) {
			new Handler().postDelayed(new ExitTask(this), 100L);
		}
	}

	/**
	 * The search key is consumed with no action. Menu refreshes the shop when a game layer exists
	 * and backKeyDisabled is false; otherwise it falls back to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyHandled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_MENU:
			if (!backKeyDisabled && (gameLayer != null)) {
				gameLayer.refreshShop();
			} else {
				keyHandled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			keyHandled =  super.onKeyDown(keyCode, event);
		}
		return keyHandled;
	}

	@Override
	public void onPause() {
		TapZooLog.logInfo("lifecycle", "running onPause");

		if (gameLayer != null) {
			gameLayer.onPause();
		}

		if (soundManager != null) {
			soundManager.pause();
		}
		// Pending database writes are flushed before the activity leaves the foreground.
		AsyncWriter.getInstance().flush();
		ScreenStateReceiver.activityVisible = false;
		CCDirector.sharedDirector().onPause();
		if (iapService != null) {
			iapService.stop();
		}
		if (glView != null) {
			glView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		TapZooLog.logInfo("lifecycle", "running onResume");
		if (glView != null) {
			glView.onResume();
		}
		warnIfLowMemory();
		DelayedNotificationAlarm.cancelInactive(this);

		CCDirector.sharedDirector().onResume();
		// During a scene switch the fetch task owns loading, so state reload and intent handling
		// are skipped here.
		if (!sceneSwitching) {
			TapZooLog.logInfo("lifecycle", "gameState already loaded");
			loadGameState();
			handleNotificationIntent(getIntent());
		}

		if (player != null) {
			player.updateDailyState();
		}

		ScreenStateReceiver.activityVisible = true;
		// Sound restarts only when the screen is also on, as tracked by the static flags in
		// ScreenStateReceiver.
		if (ScreenStateReceiver.screenOn && (soundManager != null)) {
			soundManager.start();
		}
		if (iapService != null) {
			iapService.setAvailable(true);
		}
		if (instance.getZooView() != null
        && instance.getZooView().getCardStack() != null) {
			instance.getZooView().getCardStack().onResume();
		}
		super.onResume();
	}

}
