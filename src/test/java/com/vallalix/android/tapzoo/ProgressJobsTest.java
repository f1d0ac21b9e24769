/*
 * Checks achievements, level-ups, the tutorial's first steps and the daily streak through HUD
 * taps, dialog clicks and clock changes. Helpers read the live activity field, so after each
 * restart the lookups reach the new player and spawn manager. Rewards are checked as the sum of
 * each achievement's and each level's payout. Most tests restart at the end to check that
 * completion, level, streak and balances persisted.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.dialog.AchievementDetailsDialog;
import com.vallalix.android.tapzoo.dialog.AchievementMessage;
import com.vallalix.android.tapzoo.dialog.AchievementsDialog;
import com.vallalix.android.tapzoo.dialog.LevelUpDialog;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementRegistry;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.WallClock;

import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Achievements, level up, the tutorial, the daily streak. */
@RunWith(RobolectricTestRunner.class)
public class ProgressJobsTest {
	@Rule
	public final GameHarness game = new GameHarness();
	private ZooActivity activity;

	@Before
	public void setUp() {
		activity = game.start();
	}

	/** A tap on a HUD or menu node at a player's pace, then its animations run. */
	private void tap(CCNode node) {
		// press taps at a player's pace; the 700 frames let the opening animation finish before
		// the next lookup.
		game.press(node);
		game.frames(700);
	}

	private Achievement2 achievement(String id) {
		// Maps the registry's id to the live instance in the current activity's spawn manager, so
		// completion state is read from the game now running.
		return activity.getSpawnManager().findByType(AchievementRegistry.getInstance().getById(id));
	}

	private String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private ListView list(Dialog d) {
		// Frames run first so the list reflects a toggle that was just clicked.
		game.frames(500);
		return (ListView) d.findViewById(R.id.achievements_list);
	}

	/** The Welcome popup's OK meets tutStart's requirement; its completion message is closed too. */
	private void readWelcome() {
		// Only valid right after start, while the Welcome popup is the newest dialog.
		assertEquals("Welcome!", text(game.latestDialog(), R.id.message_dialog_title));
		game.click(R.id.ok);
		game.frames(1000);
		assertTrue(text(game.latestDialog(), R.id.message_dialog_message).contains("Welcome"));
		game.click(R.id.ok);
	}

	private AchievementsDialog openAchievements() {
		tap(activity.getGameLayerHelper().progressPanel.getBadgeSprite());
		game.frames(500);
		return (AchievementsDialog) game.latestDialog();
	}

	@Test
	public void achievementMetListedDetailedAndRewarded() throws Exception {
		PlayerData player = activity.getPlayer();
		long coins = player.getCoins();
		readWelcome();
		assertTrue(achievement("tutStart").isComplete());
		// tutStart pays 100 coins.
		assertEquals(coins + 100, player.getCoins());
		assertNotNull(activity.getGameGrid().findSprout());
		assertTrue(achievement("tutMossy").isActive());

		AchievementsDialog board = openAchievements();
		game.clickRow("Mossy Troll (tutMossy)");
		Dialog details = game.latestDialog();
		assertTrue(details instanceof AchievementDetailsDialog);
		assertEquals("Mossy Troll", text(details, R.id.achievement_name));
		assertEquals(1, list(details).getCount());
		details.dismiss();
		// The toggle switches to the completed list, whose first row is tutStart.
		board.findViewById(R.id.toggle_achievements).performClick();
		assertEquals(achievement("tutStart"), list(board).getItemAtPosition(0));
		board.dismiss();

		activity = game.restart();
		assertTrue(achievement("tutStart").isComplete());
		assertTrue(achievement("tutMossy").getCompletionTime() > 0);
		assertEquals(coins + 100, activity.getPlayer().getCoins());
		assertNotNull(activity.getGameGrid().findSprout());
		assertTrue(activity.getPlayer().hasSeenIntro());

		// Toasty Troll pays 200 Gold and 30 experience, and the message tells both as the player gets them
		// (the 30 experience also takes him to level 3, which pays 100 and 150 Gold)
		player = activity.getPlayer();
		coins = player.getCoins();
		long xp = player.getExperience();
		achievement("tutEnd").complete();
		game.frames(1500);
		String told = null;
		// Several dialogs open at once; this keeps the text of the last AchievementMessage shown.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			told = d instanceof AchievementMessage ? text(d, R.id.message_dialog_message) : told;
		}
		assertTrue(told, told.contains("Toasty Troll achievement! You have been rewarded 200 Gold. You have been rewarded 30 experience."));
		assertEquals(coins + 200 + 100 + 150, player.getCoins());
		assertEquals(xp + 30, player.getExperience());
	}

	/** The completed list is empty at first and says so; back on the active list the message goes. */
	@Test
	public void anEmptyAchievementListSaysSoOnlyWhileEmpty() {
		AchievementsDialog board = openAchievements();
		board.findViewById(R.id.toggle_achievements).performClick();
		assertEquals(0, list(board).getCount());
		assertEquals(View.VISIBLE, board.findViewById(R.id.message_no_achievements).getVisibility());
		board.findViewById(R.id.toggle_achievements).performClick();
		assertEquals(achievement("tutStart"), list(board).getItemAtPosition(0));
		assertEquals(View.GONE, board.findViewById(R.id.message_no_achievements).getVisibility());
	}

	@Test
	public void levelUpPaysCoinsShowsTheDialogAndOpensMenuItems() throws Exception {
		PlayerData player = activity.getPlayer();
		MainMenu menu = activity.getZooView().getPanel();
		tap(activity.getGameLayerHelper().bottomRightIcon);
		tap(menu.crossbreedingButton);
		// Before the level-up, the crossbreeding button opens no crossbreeding dialog.
		assertFalse(game.latestDialog() instanceof com.vallalix.android.tapzoo.dialog.CrossbreedingDialog);
		long coins = player.getCoins();

		// 100 XP from the start reaches level 5; levels 2 to 5 pay 100 + 150 + 200 + 250 = 700,
		// the total checked after the restart.
		player.addExperience(100);
		game.frames(1500);
		assertEquals(5, player.getLevel());
		assertEquals(coins + 100 + 150 + 200 + 250, player.getCoins());
		Dialog levelUp = game.latestDialog();
		assertTrue(levelUp instanceof LevelUpDialog);
		assertTrue(text(levelUp, R.id.message_dialog_message).contains("level 5"));
		assertTrue(text(levelUp, R.id.message_dialog_message).contains("Mixing"));
		game.click(R.id.ok);
		// level 5 also offers the value pack, full screen: the player closes it
		tap(ReflectionHelpers.<CCNode>getField(GameHarness.topScreen(), "closeButton"));

		tap(activity.getGameLayerHelper().bottomRightIcon);
		tap(menu.crossbreedingButton);
		assertTrue(game.latestDialog() instanceof com.vallalix.android.tapzoo.dialog.CrossbreedingDialog);

		activity = game.restart();
		assertEquals(5, activity.getPlayer().getLevel());
		assertEquals(coins + 700, activity.getPlayer().getCoins());
	}

	@Test
	public void comingBackTheNextDayExtendsTheStreakAndPaysTheComeBackRewards() throws Exception {
		readWelcome();
		PlayerData player = activity.getPlayer();
		assertEquals(1, player.getStreakDays());
		long coins = player.getCoins();

		// The activity controller's own lifecycle is used here, not game.restart, so the player
		// object read above is still the one checked; the clock jumps 86400000 ms, one day.
		game.controller.pause().stop();
		WallClock.getInstance().setOffset(24 * 3600 * 1000L);
		game.controller.restart().start().resume();
		game.frames(3000);
		assertEquals(2, player.getStreakDays());
		assertTrue(achievement("comeBack").isComplete());
		// comeBack pays 50; clicking the streak2 row then adds 100 more, for 150 in all.
		assertEquals(coins + 50, player.getCoins());
		openAchievements();
		game.clickRow("Loyal Keeper (streak2)");
		game.frames(1000);
		assertTrue(achievement("streak2").isComplete());
		assertEquals(coins + 150, player.getCoins());

		activity = game.restart();
		assertEquals(2, activity.getPlayer().getStreakDays());
		assertTrue(achievement("streak2").isComplete());
		assertEquals(coins + 150, activity.getPlayer().getCoins());
	}
}
