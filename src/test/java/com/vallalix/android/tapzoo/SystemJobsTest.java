/*
 * Robolectric tests that drive the running game through the GameHarness rule and check its effects
 * through Android shadows: music player state, alarms scheduled in AlarmManager, notifications,
 * canvas drawing history, toasts and the text of dialogs. Each test starts the game with
 * game.start(), acts through taps, clicks and restarts, and reads results only after letting
 * frames pass. The private helpers get into menus (openOther), fire and measure alarms by their
 * intent action (fire, alarmDays), collect dialog text (texts), and operate the wallpaper settings
 * list (click, enter). ZooConfig.showPromoIcon is static, so it outlives a test and tearDown
 * resets it.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.scene.LtoPopup;
import com.vallalix.android.tapzoo.scene.ZooScene;
import com.vallalix.android.tapzoo.wallpaper.ZooWallpaperService;
import com.vallalix.android.tapzoo.wallpaper.ZooWallpaperSettingsActivity;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings and music, local notifications, the live wallpaper, the about dialog and the test menu. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
	/**
	 * JUnit builds a new test instance for every test method, so each test gets a fresh
	 * GameHarness.
	 */
	@Rule
	public final GameHarness game = new GameHarness();

	@After
	public void tearDown() {
		// Only aboutDialogAndTestMenuOpen turns this flag on; resetting it keeps the promo icon
		// out of the scenes of the other tests.
		ZooConfig.showPromoIcon = false;
	}

	/** Menu -> Other: the HUD's corner button opens the main menu, its "other" button the second popup. */
	private OtherMenu openOther() {
		ZooScene scene = game.activity.getZooView();
		game.press(scene.getCardStack().bottomRightIcon);
		game.tap(scene.getPanel().otherButton);
		// Only the scene's direct children are searched, and the first open OtherMenu wins; if
		// none is open, the AssertionError makes the test fail at this step rather than later on a
		// null.
		for (CCNode n : scene.getChildren()) {
			if (n instanceof OtherMenu && ((OtherMenu) n).isOpen()) {
				return (OtherMenu) n;
			}
		}
		throw new AssertionError("the Other menu is not open");
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) game.activity.getSystemService(Context.ALARM_SERVICE));
	}

	/** Fires the alarms of an action as the system does when their time comes; returns the notification shown last. */
	private Notification fire(String action) {
		// Matches on the action of the intent saved in each alarm's PendingIntent, and every
		// matching alarm is fired, not only the first; with no match nothing fires.
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				alarms().fireAlarm(a);
			}
		}
		game.frames(100);
		// Only notification id 1 is read; the shadow gives null when nothing was posted under that
		// id, which settingsAndMusicAreKeptAndObeyed relies on.
		return shadowOf((NotificationManager) game.activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private static String texts(View v) {
		// Depth-first: a TextView adds its text and a newline, then a ViewGroup adds its children
		// in order. For example, a layout holding TextViews "A" and "B" gives "A\nB\n". Any other
		// view adds "".
		StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	@Test
	public void settingsAndMusicAreKeptAndObeyed() throws Exception {
		// Gives every data source a 1000 ms duration and no preparation delay, so the shadow
		// player accepts the music and can reach STARTED.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		game.start();
		game.activity.getPlayer().addExperience(30); // level 3: a level sale starts, with its reminder
		HudLayer hud = game.activity.getZooView().getCardStack();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.activity.getSoundManager().musicPlayer).getState());
		// Tapping the speaker must both swap its sprite and pause the music, not stop it.
		game.tap(hud.speakerOnSprite);
		assertTrue(hud.speakerOffSprite.getVisible());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(game.activity.getSoundManager().musicPlayer).getState());
		game.tap(openOther().settingsButton);
		game.click(R.id.lto_notifications_enabled);

		// Everything checked from here on comes from the restarted activity, so the pause and the
		// settings click before this point must survive the restart.
		game.restart();
		assertFalse(game.activity.getGameStateDb().isLocked());
		assertFalse(game.activity.getGameStateDb().isDimmed());
		assertTrue(game.activity.getGameStateDb().isSelected());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(game.activity.getSoundManager().musicPlayer).getState());
		assertTrue(alarmDays().containsKey("LTO_EXPIRING_ACTION"));
		// The reminder is still scheduled, yet firing it must post nothing under id 1 after the
		// lto_notifications_enabled click above.
		assertNull(fire("LTO_EXPIRING_ACTION"));
	}

	/** Days from now to each scheduled alarm, by its action. */
	private java.util.Map<String, Long> alarmDays() {
		java.util.Map<String, Long> days = new java.util.HashMap<String, Long>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			// Rounds the time to the trigger in whole days: an alarm set 3 days ahead, read a few
			// ms later, gives 2.9999… and rounds to 3. If two alarms share an action, the later
			// one in the list overwrites the earlier.
			days.put(shadowOf(a.operation).getSavedIntent().getAction(), Math.round((a.triggerAtTime - System.currentTimeMillis()) / 86400000.0));
		}
		return days;
	}

	@Test
	public void leavingTheGameSchedulesRemindersThatPostNotifications() {
		game.start();
		// Pausing schedules the reminders; resuming must cancel the INACTIVE one. The tutorial
		// alarm is not checked after resume, and the test fires it below.
		game.controller.pause();
		assertEquals(Long.valueOf(1), alarmDays().get("TUTORIAL_INCOMPLETE_ACTION"));
		assertEquals(Long.valueOf(3), alarmDays().get("INACTIVE_ACTION"));
		game.controller.resume();
		assertFalse(alarmDays().containsKey("INACTIVE_ACTION"));

		Notification n = fire("TUTORIAL_INCOMPLETE_ACTION");
		assertEquals("Your park awaits", shadowOf(n).getContentTitle());
		assertEquals("Come back and finish the tutorial!", shadowOf(n).getContentText());
		// The notification's tap intent keeps the alarm's action and targets ZooActivity, so
		// tapping it reopens the game.
		Intent back = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("TUTORIAL_INCOMPLETE_ACTION", back.getAction());
		assertEquals(ZooActivity.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void aLevelSaleReminderIsPostedAndItsTapOpensTheOffer() throws Exception {
		game.start();
		game.activity.getPlayer().addExperience(30);
		game.restart();
		assertEquals(Long.valueOf(1), alarmDays().get("LTO_EXPIRING_ACTION"));
		Notification n = fire("LTO_EXPIRING_ACTION");
		assertEquals("Glimmer the Bright is only on offer a little longer.", shadowOf(n).getContentText());

		// Restarting with the tapped notification's intent must put the LtoPopup first among the
		// screens; the failure message lists them all.
		game.restart(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(String.valueOf(GameHarness.screens()), GameHarness.screens().get(0) instanceof LtoPopup);
	}

	@Test
	public void wallpaperDrawsTheParksDragonsAsItsSettingsSay() {
		game.start();
		ZooWallpaperService service = Robolectric.setupService(ZooWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true); // the system has given the wallpaper its window
		SurfaceHolder holder = engine.getSurfaceHolder();
		// The test keeps this canvas and reads its history later, so it relies on the wallpaper
		// drawing onto the same canvas object the holder hands out.
		Canvas canvas = holder.lockCanvas();
		holder.unlockCanvasAndPost(canvas);
		// ShadowCanvas.visualize names drawn bitmaps by their shadow description, so finding this
		// text in the history means the background tile was drawn.
		String tile = shadowOf(((BitmapDrawable) service.backgroundImage).getBitmap()).getDescription();
		game.frames(50);
		String frames = ShadowCanvas.visualize(canvas);
		assertTrue(frames, frames.contains(tile));
		assertTrue(frames, frames.contains(" at (")); // the park's dragon

		PreferenceActivity settings = Robolectric.buildActivity(ZooWallpaperSettingsActivity.class).setup().get();
		enter(settings, "numberOfDragons", "11");
		// The out-of-range value is refused with a toast, and the stored text stays "5".
		assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
		assertEquals("5", ((EditTextPreference) settings.findPreference("numberOfDragons")).getText());
		click(settings, "background");
		((ShadowCanvas) Shadow.extract(canvas)).resetCanvasHistory();
		game.frames(50);
		frames = ShadowCanvas.visualize(canvas);
		assertFalse(frames, frames.contains(tile));
		assertTrue(frames, frames.contains(" at ("));
	}

	/** Taps a preference's row in the settings list. */
	private void click(PreferenceActivity settings, String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Compares by identity and clicks every row holding that preference; getView with a
			// null convertView builds a new row to pass to performItemClick.
			if (list.getItemAtPosition(i) == settings.findPreference(key)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
			}
		}
		game.frames(100);
	}

	/** Types a value into a text preference's dialog and presses OK. */
	private void enter(PreferenceActivity settings, String key, String value) {
		click(settings, key);
		EditTextPreference preference = (EditTextPreference) settings.findPreference(key);
		preference.getEditText().setText(value);
		((AlertDialog) preference.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.frames(100);
	}

	@Test
	public void aboutDialogAndTestMenuOpen() throws Exception {
		// The promo icon has to be shown so the tap below has a target; tearDown switches it off
		// again.
		ZooConfig.showPromoIcon = true;
		game.start();
		game.tap(game.activity.getZooView().getCardStack().promoIcon);
		// The dialog comes up only after the tap, so this waits up to 3000 for the latest dialog
		// to show the test menu's error text before dismissing it.
		game.runUntil(() -> texts(game.latestDialog().getWindow().getDecorView()).contains("Error during test menu creation"), 3000);
		game.latestDialog().dismiss();

		game.tap(openOther().aboutButton);
		Dialog about = game.latestDialog();
		String shown = texts(about.getWindow().getDecorView());
		// The about text must contain the cached device id exactly as DeviceId gives it.
		assertTrue(shown, shown.contains("Android ID: " + com.vallalix.android.tapzoo.util.DeviceId.getCachedId()));
		assertTrue(shown, shown.contains("v1.0"));
	}
}
