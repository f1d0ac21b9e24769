/*
 * Robolectric tests drive the game activity through a JUnit rule harness and a local server that
 * records requests. They check what survives a restart, how a server-held dump is offered and
 * restored, which traffic reaches the server, and how lifecycle broadcasts and the back key unwind
 * the screens. Each test starts the activity through the harness, acts on game objects, broadcasts
 * or key events, then advances frames or polls with runUntil. It then asserts on the game state,
 * the recorded requests, the dialogs on screen or the SQLite database.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.*;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.persistence.RestoredPlayer;
import com.vallalix.android.tapzoo.scene.ZooScene;
import com.vallalix.android.tapzoo.server.FarmData;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.stubserver.GameServerStandIn;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** Resume, restore from the server, server traffic, pause/resume/back/exit; and the rules of the database and server replies they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StateJobsTest {
	/**
	 * Every test uses this rule for the activity, its controller, the recording server and the
	 * content directory; as a JUnit rule it wraps each test method.
	 */
	@Rule
	public final GameHarness game = new GameHarness();

	/** The game's alerts on screen, with their messages. */
	private static List<Dialog> alerts() {
		// ShadowDialog lists every dialog shown during the test, so only those still showing and
		// holding the alert message view are kept; dismissed dialogs and dialogs without that view
		// drop out.
		List<Dialog> shown = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.alert_dialog_message) != null) {
				shown.add(d);
			}
		}
		return shown;
	}

	/**
	 * Meant for dialogs returned by alerts(), whose message view is known to exist.
	 */
	private static String text(Dialog alert) {
		return ((TextView) alert.findViewById(R.id.alert_dialog_message)).getText().toString();
	}

	/**
	 * Returns the first column of the first row, so sql must be a single-value query such as
	 * select count(*); args bind the ? placeholders in order.
	 */
	private static int count(String sql, String... args) {
		Cursor c = GameDatabase.getDefaultInstance().getReadableDatabase().rawQuery(sql, args);
		try {
			// A count(*) query always yields one row, so moveToFirst lands on it.
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			// The cursor is closed even when getInt throws.
			c.close();
		}
	}

	/**
	 * A full press needs both the down and the up event; the 300 frames let the scene react before
	 * the caller asserts.
	 */
	private void back() {
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		game.frames(300);
	}

	@Test
	public void job2_aRestartBringsBackWhatThePlayerChanged() throws Exception {
		// Each change below lands in a different part of the saved game: currencies, a cage
		// position, a breeding slot, a purchase slot, an achievement and a battle result.
		ZooActivity a = game.start();
		PlayerData p = a.getPlayer();
		p.addCoins(1234);
		p.addStars(7);
		p.addExperience(40);
		AnimalCage cage = a.getGameGrid().getBuildings().get(0);
		GridPoint to = a.getGameGrid().findFreeSpot(cage);
		a.getGameGrid().moveObject(cage, to);
		p.unlockBreedingSlot(p.getBreedingSlots().getSlot(1));
		p.purchaseSlot(0);
		Achievement2 done = a.getSpawnManager().getActive().get(0);
		done.complete();
		// Winning one round against this battle type lets recordResult mark it as beaten, which
		// hasWon checks after the restart.
		BattleType troll = BattleTypes.getInstance().getBattleType("tutorialTroll0", false);
		DragonRoster battle = new DragonRoster(troll, 1);
		BattleOutcome round = new BattleOutcome();
		round.dragon = new BattleDragon(cage);
		round.dragonWon = true;
		round.element = round.dragon.getElement();
		battle.applyUpdate(round);
		a.getCurrencyTrackerField().recordResult(battle);
		// The totals are read after every change, so the assertions compare against the final
		// state rather than against the amounts added.
		long coins = p.getCoins(), gems = p.getStars(), xp = p.getExperience();
		int cages = a.getGameGrid().getBuildings().size();

		// After the restart, a and p are fetched again from the new activity, because the old
		// references would still hold the values in memory.
		a = game.restart();
		p = a.getPlayer();
		assertEquals(coins, p.getCoins());
		assertEquals(cages, a.getGameGrid().getBuildings().size());
		assertNotNull(a.getGameGrid().getBuildings().get(0).getAnimalType());
		assertEquals(gems, p.getStars());
		assertEquals(xp, p.getExperience());
		assertEquals(to, a.getGameGrid().getBuildings().get(0).getPosition());
		assertEquals(3, p.getBreedingSlots().getSlots().size());
		assertFalse(p.getBreedingSlots().getSlot(1).isLocked());
		assertEquals(2, p.getSlotManager().getSlots().size());
		assertFalse(p.getSlotManager().getSlot(0).isLocked());
		// The flag is ORed over every achievement, so it holds if any achievement with done's id
		// is complete.
		boolean complete = false;
		for (Achievement2 ach : a.getSpawnManager().getAll()) {
			complete |= ach.getId().equals(done.getId()) && ach.isComplete();
		}
		assertTrue(complete);
		assertTrue(a.getCurrencyTrackerField().hasWon(troll));
	}

	@Test
	public void job3_theServersCopyOfThisDevicesGameIsRestored() throws Exception {
		ZooActivity a = game.start();
		a.getPlayer().addExperience(50);
		a.getPlayer().addCoins(777);
		long xp = a.getPlayer().getExperience(), coins = a.getPlayer().getCoins();
		String udid = DeviceId.getCachedId();
		// The game is ended before its database file is read and handed to the server together
		// with the experience its reply will claim.
		game.end();
		game.server.putDump(udid, Files.readAllBytes(a.getDatabasePath("gameState").toPath()), xp);
		// Deleting the database and ending the process make the next start a new player, which is
		// why experience reads 0 below.
		assertTrue(a.deleteDatabase("gameState"));
		GameHarness.processDeath();

		a = game.start();
		assertEquals(0, a.getPlayer().getExperience());
		assertEquals(1, game.server.received("/myGameState").size());
		Dialog offer = alerts().get(0);
		assertTrue(text(offer).contains("found a previous"));
		// Accepting the offer finishes the activity and schedules an alarm whose intent relaunches
		// ZooActivity; the test reads that intent from the shadow alarm manager instead of waiting
		// for the alarm.
		offer.findViewById(R.id.alert_ok_button).performClick();
		game.frames(300);
		assertTrue(a.isFinishing());
		AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
		Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(ZooActivity.class.getName(), relaunch.getComponent().getClassName());

		// The restart plays the part of the relaunch; experience and coins must equal the values
		// dumped.
		a = game.restart();
		assertEquals(xp, a.getPlayer().getExperience());
		assertEquals(coins, a.getPlayer().getCoins());
	}

	@Test
	public void job4_eventsCrashReportsAndContentGoThroughTheServer() throws Exception {
		// A real PNG from the assets is placed in the harness content directory as promo.png, so
		// its download is expected to succeed byte for byte.
		byte[] png = Files.readAllBytes(Paths.get("src/main/assets/UIElements/2x_bottomrighticon1.png"));
		Files.write(game.dcon.resolve("promo.png"), png);
		game.start();
		String udid = DeviceId.getCachedId();
		// analytics: queued in their table, sent to /events, then dropped from the table
		AnalyticsLogger events = AnalyticsLogger.getInstance();
		// The message holds quotes and a backslash so that the JSON escaping of the sent batch is
		// exercised.
		events.logError("no file \"C:\\a.png\"");
		events.logLevelUp(9);
		// Logging is not immediate, so the test waits until the level-up event is pending before
		// it flushes.
		game.runUntil(() -> events.toJson(events.getPendingEvents()).contains("levelup:9"), 5000);
		events.flush();
		game.runUntil(() -> !game.server.received("/events").isEmpty(), 5000);
		assertTrue(game.server.received("/events").get(0).get("events").contains("levelup:9"));
		// the batch is a JSON array even where a value holds a quote or a backslash
		JSONArray sent = new JSONArray(game.server.received("/events").get(0).get("events"));
		assertEquals("error:no file \"C:\\a.png\"", sent.getString(0));
		assertEquals(udid, game.server.received("/events").get(0).get("udid"));
		// Once the server has received the batch, the pending queue must lose it.
		game.runUntil(() -> !events.toJson(events.getPendingEvents()).contains("levelup:9"), 5000);
		// an uncaught exception is reported to /crash/report (debug mode keeps the process alive)
		ZooConfig.debugMode = true;
		// join waits for the thread to die, and its uncaught-exception handler runs before that,
		// so the report is recorded before the asserts; debugMode is reset right after.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash for the report");
		});
		crashing.start();
		crashing.join();
		ZooConfig.debugMode = false;
		assertTrue(game.server.received("/crash/report").get(0).get("body").contains("crash for the report"));
		// The report body carries the device id between pipe signs.
		assertTrue(game.server.received("/crash/report").get(0).get("body").contains("|" + udid + "|"));
		// downloadable content: fetched into the cache, its MD5 prefix checked, a 404 not retried
		byte[] corrupt = new byte[16 + png.length];
		System.arraycopy(png, 0, corrupt, 16, png.length);
		game.server.answer("/dcon/geth/corrupt.png", 200, corrupt);
		// Each name is preloaded in its own call; missing.png has no prepared answer and, by the
		// checks below, is requested exactly once.
		for (String name : new String[] { "Promo/promo.png", "Promo/corrupt.png", "Promo/missing.png" }) {
			ImageLoader.getInstance().preload(Arrays.asList(name));
		}
		// 25000 frames give the loader time to fetch, to retry the corrupt file and to give up.
		game.frames(25000);
		// The fully qualified name selects the download cache, not the util ImageLoader imported
		// above.
		com.vallalix.android.tapzoo.download.ImageLoader cache = com.vallalix.android.tapzoo.download.ImageLoader.getInstance();
		assertArrayEquals(png, Files.readAllBytes(cache.cachedFile("Promo/promo.png").toPath()));
		assertFalse(cache.isCached("Promo/corrupt.png"));
		assertTrue(game.server.received("/dcon/geth/corrupt.png").size() > 1);
		assertEquals(1, game.server.received("/dcon/geth/missing.png").size());
		// the 404 is a crash report: kept in its table and sent
		assertEquals(1, count("select count(*) from crash_reports where message like ?", "%missing.png%"));
		// Index 1 because the crashing thread produced the first report.
		assertTrue(game.server.received("/crash/report").get(1).get("body").contains("missing.png"));
	}

	@Test
	public void job5_screenPauseResumeBackKeyAndExit() throws Exception {
		ZooActivity a = game.start();
		ZooScene zoo = a.getZooView();
		// screen off pauses the music (gives up the audio focus), screen on starts it again
		ShadowAudioManager audio = shadowOf((AudioManager) a.getSystemService(Context.AUDIO_SERVICE));
		// The current focus request is kept so that a new one after screen-on can be told apart by
		// identity.
		Object playing = audio.getLastAudioFocusRequest();
		assertNull(audio.getLastAbandonedAudioFocusListener());
		a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		game.frames(100);
		assertFalse(ScreenStateReceiver.screenOn);
		assertNotNull(audio.getLastAbandonedAudioFocusListener());
		a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		game.frames(100);
		assertTrue(ScreenStateReceiver.screenOn);
		assertNotSame(playing, audio.getLastAudioFocusRequest());
		// pause and resume: the clock is synced with the server on every resume
		int syncs = game.server.received("/time").size();
		game.controller.pause();
		assertFalse(ScreenStateReceiver.activityVisible);
		game.controller.resume();
		game.runUntil(() -> game.server.received("/time").size() > syncs, 10000);
		assertTrue(ScreenStateReceiver.activityVisible);
		// back closes the board, then the store, then the panel, then asks to exit
		game.tap(zoo.getCardStack().bottomRightIcon);
		game.tap(zoo.getPanel().otherButton);
		assertTrue(zoo.isBoardOpen());
		back();
		assertFalse(zoo.isBoardOpen());
		assertTrue(zoo.isPanelOpen());
		game.press(zoo.getPanel().storeButton);
		assertTrue(zoo.isStoreOpen());
		back();
		assertFalse(zoo.isStoreOpen());
		assertTrue(zoo.isPanelOpen());
		back();
		assertFalse(zoo.isPanelOpen());
		back();
		assertEquals("Do you want to exit Tap Dragon Park?", game.alertText());
		game.click(R.id.alert_ok_button);
		assertTrue(a.isFinishing());
		// Confirming the exit hides the game database and unregisters the game's tickers from the
		// wall clock.
		assertTrue(a.getGameStateDb().isHidden());
		for (Ticker ticker : WallClock.getInstance().getSecondaryListeners()) {
			// matches tests the whole simple class name, so only these exact ticker classes fail
			// the check.
			assertFalse(ticker.toString(), ticker.getClass().getSimpleName().matches("GameGridTicker|TickTimer|SpawnerTimer|TrollTimer|AchievementTicker"));
		}
	}

	@Test
	public void anUnreachableServerAtStartOffersARetry() throws Exception {
		// The port is kept so that a new server can be bound where the game already points.
		int port = URI.create(game.server.url()).getPort();
		game.server.stop();
		// The activity is built directly, without game.start, so its start-up requests hit the
		// stopped server.
		game.controller = Robolectric.buildActivity(ZooActivity.class).setup();
		game.activity = game.controller.get();
		game.runUntil(() -> alerts().size() == 2, 20000);
		for (Dialog retry : alerts()) {
			assertEquals("Please check your internet connection and retry", text(retry));
		}
		// The new server listens on the old port, so the retries reach it; /time and /gameState
		// must each arrive once.
		GameServerStandIn server = new GameServerStandIn(port, null);
		try {
			for (Dialog retry : alerts()) {
				retry.findViewById(R.id.alert_ok_button).performClick();
			}
			game.runUntil(() -> game.activity.isGameReady() && game.activity.getZooLayer() != null, 60000);
			assertEquals(1, server.received("/time").size());
			assertEquals(1, server.received("/gameState").size());
			assertTrue(WallClock.getInstance().isStarted());
		} finally {
			server.stop();
		}
	}

	/** The database file, the content-cache clear on a new database, the crash-report table. */
	@Test
	public void databaseRules() throws Exception {
		// A file left in the content cache before the first start must be removed when the
		// database is created new.
		File stale = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "dconCache/stale.png");
		stale.getParentFile().mkdirs();
		Files.write(stale.toPath(), new byte[] { 1 });
		ZooActivity a = game.start();
		assertEquals(a.getDatabasePath("gameState").getPath(), GameDatabase.getDatabasePath(a));
		// the database was made new (version 0, older than 39): the content cache of an older version is cleared
		assertFalse(stale.exists());
		// loading the crash-report table does not insert its rows again
		assertFalse(SeenPairTracker.getInstance().isDuplicate("trace", "1.0"));
		// After the pair has been checked once, loading the table twice must report it as seen
		// while exactly one row with message trace remains.
		GameDatabase.getDefaultInstance().createCrashReport();
		assertTrue(GameDatabase.getDefaultInstance().createCrashReport().isDuplicate("trace", "1.0"));
		assertEquals(1, count("select count(*) from crash_reports where message = ?", "trace"));
	}

	/** The restore reads the dump back as gameStateRestore, checks the dump's own experience, and says when there is no dump. */
	@Test
	public void restoreRules() throws Exception {
		ZooActivity a = game.start();
		String udid = DeviceId.getCachedId();
		byte[] own = Files.readAllBytes(a.getDatabasePath("gameState").toPath());
		FarmData farm = new FarmData();
		farm.dbDump = true;
		// dbFile carries the database bytes URL-safe Base64-encoded, and dbDump marks the dump as
		// present.
		farm.dbFile = Base64.getUrlEncoder().encodeToString(own);
		// Restoring this device's own database yields a player with the same coins, and the
		// gameStateRestore file does not remain afterwards.
		RestoredPlayer copy = ZooActivity.restoreFromDump(farm, a);
		assertEquals(a.getPlayer().getCoins(), copy.coins);
		assertFalse(a.getDatabasePath("gameStateRestore").exists());
		// the server claims more experience than its dump holds: no restore is offered
		game.server.putDump(udid, own, 1000);
		a = game.restart();
		assertEquals(1, game.server.received("/myGameState").size());
		for (Dialog d : alerts()) {
			assertFalse(text(d).contains("found a previous"));
		}
		// a reply without a dump
		ZooActivity.restoreDatabaseAndRelaunch(new FarmData(), a);
		assertEquals("Could not fetch saved game state for device", ShadowToast.getTextOfLatestToast());
	}

	/** An empty reply (read with its newline), a reply without a saved game and a device without an id. */
	@Test
	public void unreadableRepliesAndAMissingDeviceIdAreNotFatal() throws Exception {
		// Both replies parse to null, read with the trailing newline a reply line carries.
		assertNull(GameState.fromJson("{}\n"));
		assertNull(GameState.fromJson("{\"gameServiceResponse\":null}\n"));
		Context app = RuntimeEnvironment.getApplication();
		// With ANDROID_ID cleared and the context set again, DeviceId still yields an id, which
		// the server receives as hw_udid "<null>".
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		DeviceId.setContext(app);
		// A dump is stored, but /myGameState is answered with an empty object, so the start must
		// continue with nothing to restore.
		game.server.putDump(DeviceId.getCachedId(), new byte[1], 1000);
		game.server.answer("/myGameState", 200, "{}".getBytes());
		game.start();
		assertEquals("<null>", game.server.received("/gameState").get(0).get("hw_udid"));
		assertEquals(1, game.server.received("/myGameState").size());
	}
}
