/*
 * Plays troll battles and the Battlebook end to end through GameHarness under Robolectric. Each
 * test places dragons, gets a troll or Battlebook battle up to the picker dialog, fills its three
 * slots and lets fight step through every round up to the result popup. Coins, battle points,
 * stars, relics and cool-downs are read before and after, and then again after a restart to check
 * they were saved. The dialogs' and scenes' private fields are read by reflection with getField,
 * and every helper works on the activity field, so each test must call start first.
 */
package com.vallalix.android.tapzoo;

import static com.vallalix.android.tapzoo.GameHarness.topScreen;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.*;
import com.vallalix.android.tapzoo.scene.*;

import org.cocos2d.nodes.CCNode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A troll battle (BattleDialog2, BattleScene), the Battlebook (sets, stars, relics, rewards, unlocking) and recovering dragons. */
@RunWith(RobolectricTestRunner.class)
public class BattleJobsTest {
	@Rule
	public final GameHarness game = new GameHarness();
	/**
	 * Set by game.start() and reassigned after each game.restart(); without reassignment the
	 * helpers would still read the ended activity.
	 */
	private ZooActivity activity;

	/**
	 * Returns the first direct BattleResultPopup child, or null until the battle ends; fight polls
	 * this until it is non-null.
	 */
	static BattleResultPopup popup(CCNode scene) {
		for (CCNode n : scene.getChildren()) if (n instanceof BattleResultPopup) return (BattleResultPopup) n;
		return null;
	}

	/**
	 * Creates the cage view on the grid for the named type, adds it, then update and populate fill
	 * it with the dragon. Mixyn, DRAGONS[0], is never added here: at start DragonJobsTest already
	 * finds a Mixyn cage holding one dragon.
	 */
	private void addDragon(String name) {
		GameGrid grid = activity.getGameGrid();
		AnimalCage cage = (AnimalCage) AnimalTypeRegistry.getInstance().getAnimalType(name, false).createView(grid);
		grid.addObject(cage);
		cage.update();
		cage.populate(activity);
	}

	/** The troll walks in and the player taps it: BattleDialog2 opens. */
	private BattleDialog2 meetTroll(String troll) {
		// The troll is spawned from its battle type looked up by id. The isShowing check matters
		// on a second meeting, where the Welcome popup has already been closed.
		activity.getGameLayer().getPlayerTicker().spawnTroll(BattleTypes.getInstance().getBattleType(troll, false));
		if (game.latestDialog() != null && game.latestDialog().isShowing()) game.click(R.id.ok); // the Welcome popup
		return tapTroll();
	}

	private BattleDialog2 tapTroll() {
		// Waits up to 60 s of real time for an active slot; before that there is no battle sprite
		// to press.
		game.runUntil(activity.getCurrencyTrackerField()::hasActiveSlot, 60000);
		CCNode enemy = null;
		// Keeps the last child tagged BATTLE_SPRITE; if there is none, enemy stays null and press
		// fails on it.
		for (CCNode n : activity.getGameLayerHelper().getChildren()) if (n.getTag() == NodeTag.BATTLE_SPRITE.ordinal()) enemy = n;
		game.press(enemy);
		game.frames(2000);
		// After 2000 ms of frames the picker is expected on top; the cast fails if another screen
		// is there.
		return (BattleDialog2) topScreen();
	}

	/** Taps slot i of the dialog: the picker (DragonRecoverDialog) opens, and the player clicks the dragon's row. */
	private void pick(BattleDialog2 d, int i, String dragon) {
		// The slot panel comes from the private selectView field, and press waits a real second
		// before tapping it.
		game.press(((DragonSelectView) getField(d, "selectView")).getSlotPanels()[i]);
		game.frames(500);
		assertTrue(game.latestDialog() instanceof com.vallalix.android.tapzoo.dialog.DragonRecoverDialog);
		game.clickRow(dragon);
	}

	private AnimalType slot(BattleDialog2 d, int i) {
		// The dialog's slot array entry stays null while the pick is refused or waiting on a
		// prompt, as the recovery test asserts.
		return ((AnimalType[]) getField(d, "animalTypes"))[i];
	}

	/**
	 * Index i is the slot the dragon is put in by battle.
	 */
	private static final String[] DRAGONS = {"Mixyn the Destructive", "Werdyll the Learned", "Almore the Winged"};

	private BattleScene battle(BattleDialog2 d) {
		// Every slot is checked before the fight, so a picker that refused a dragon fails here
		// rather than partway through the rounds.
		for (int i = 0; i < 3; i++) pick(d, i, DRAGONS[i]);
		for (int i = 0; i < 3; i++) assertEquals(DRAGONS[i], slot(d, i).getName());
		return fight(d);
	}

	/** The tutorial's tip on a screen (PositionedDialog, MessageDialog): the player taps its next button. */
	private boolean tip() {
		// Returns false when no tip is open, so a wait on !tip() presses through every tip and
		// passes only once none is left.
		for (CCNode n : topScreen().getChildren())
			if ((n instanceof PositionedDialog || n instanceof MessageDialog) && getField(n, "touchHandler") != null) {
				game.press(n.getChildren().get(n.getChildren().size() - 1));
				return true;
			}
		return false;
	}

	/** Fight: each round the player stops the troll's element cycle and sends in the next dragon; then Done. */
	private BattleScene fight(BattleDialog2 d) {
		game.press(((DragonSelectView) getField(d, "selectView")).getFightButton());
		game.runUntil(() -> topScreen() instanceof BattleScene, 10000);
		BattleScene scene = (BattleScene) topScreen();
		// A copy of the scene's element sprites, so the rounds index a fixed list taken when the
		// battle opened.
		@SuppressWarnings("unchecked") java.util.List<DragonStatsSprite> els = (java.util.List<DragonStatsSprite>) new java.util.ArrayList<>((java.util.List<DragonStatsSprite>) getField(scene, "elements"));
		// Each round waits for hintVisible, presses playerSprite, waits until busy is false, then
		// presses element r.
		for (int r = 0; r < els.size(); r++) {
			game.runUntil(() -> !tip() && (Boolean) getField(scene, "hintVisible"), 30000);
			game.press((CCNode) getField(scene, "playerSprite"));
			game.runUntil(() -> !tip() && !(Boolean) getField(scene, "busy"), 30000);
			game.press(els.get(r));
		}
		game.runUntil(() -> !tip() && popup(scene) != null, 30000);
		// Every popup child at y 30 is pressed; by the method's note that is the Done button.
		for (CCNode n : popup(scene).getChildren()) if (n.getPosition().y == 30) game.press(n);
		// The popup gets a second to close before the caller reads balances.
		game.frames(1000);
		return scene;
	}

	@Test
	public void trollBattleIsFoughtInRoundsAndPaysCoinsAndBattlePoints() throws Exception {
		activity = game.start();
		addDragon("Werdyll the Learned");
		addDragon("Almore the Winged");
		BattleDialog2 d = meetTroll("forestTroll");
		PlayerData player = activity.getPlayer();
		// Taken after meeting the troll, so only the battle's payout is compared.
		long coins = player.getCoins(), points = player.getPoints();
		BattleScene scene = battle(d);
		DragonRoster roster = scene.getBattleState();
		int won = 0;
		// Victory means at least two of the three rounds were won. For rounds W, L, W: won = 2, so
		// coins +150 and points +25. For W, L, L: won = 1, so coins +15 and points +0. The outcome
		// is not forced, and both branches are asserted.
		for (int r = 0; r < 3; r++) if (roster.isRoundWon(r)) won++;
		boolean victory = won >= 2;
		assertEquals(victory, roster.isVictory());
		assertEquals(coins + (victory ? 150 : 15), player.getCoins());
		assertEquals(points + (victory ? 25 : 0), player.getPoints());
		BattleType troll = BattleTypes.getInstance().getBattleType("forestTroll", false);
		assertEquals(victory, activity.getCurrencyTrackerField().hasWon(troll));
		assertFalse(activity.getCurrencyTrackerField().hasActiveSlot());

		activity = game.restart();
		assertEquals(coins + (victory ? 150 : 15), activity.getPlayer().getCoins());
		assertEquals(points + (victory ? 25 : 0), activity.getPlayer().getPoints());
		assertEquals(victory, activity.getCurrencyTrackerField().hasWon(troll));
	}

	@Test
	public void dragonRecoversAfterBattleOrIsEnergizedForStars() throws Exception {
		activity = game.start();
		addDragon("Werdyll the Learned");
		addDragon("Almore the Winged");
		battle(meetTroll("forestTroll"));
		PlayerData player = activity.getPlayer();
		long stars = player.getStars();
		// All three dragons, including the ones that lost, have more than 240000 ms of cool-down
		// left.
		for (String n : DRAGONS) assertTrue(CooldownManager.getInstance().getRemaining(n) > 4 * 60 * 1000);

		// Mixyn still recovers: the picker offers to energize him for 1 star (5 min cool-down, 1 star per 5 min)
		BattleDialog2 d = meetTroll("forestTroll");
		pick(d, 0, DRAGONS[0]);
		// The slot stays empty until the energize alert is confirmed.
		assertNull(slot(d, 0));
		String prompt = game.alertText();
		assertTrue(prompt, prompt.contains("still recovering") && prompt.contains("1"));
		game.click(R.id.alert_ok_button);
		assertEquals(DRAGONS[0], slot(d, 0).getName());
		assertEquals(stars - 1, player.getStars());
		assertFalse(CooldownManager.getInstance().isCoolingDown(DRAGONS[0]));

		// after the cool-down Werdyll comes back for free
		game.advanceClock(5 * 60 * 1000, 0);
		pick(d, 1, DRAGONS[1]);
		assertEquals(DRAGONS[1], slot(d, 1).getName());
		assertEquals(stars - 1, player.getStars());

		activity = game.restart();
		assertEquals(stars - 1, activity.getPlayer().getStars());
		// Mixyn was energized, so the saved cool-downs no longer hold him after the restart.
		assertFalse(CooldownManager.getInstance().load().containsKey(DRAGONS[0]));
	}

	/** Level 9 with the tutorial done: the menu's relic hunter button opens the Battlebook. */
	private BattlebookLayer openBattlebook() {
		activity.getPlayer().setExperience(360);
		activity.getSpawnManager().findByType(AchievementRegistry.getInstance().getById("tutEnd")).complete();
		game.frames(1000);
		game.press(activity.getGameLayerHelper().bottomRightIcon);
		game.frames(700);
		game.press(activity.getZooView().getPanel().relicHunterButton);
		// The relic hunter button opens an UnlockDialog, and its private model field is the
		// Battlebook layer.
		game.runUntil(() -> topScreen() instanceof UnlockDialog, 10000);
		return (BattlebookLayer) getField(topScreen(), "model");
	}

	/** A set's card opens its battles; the first battle's fight button opens the dragon picker. */
	private BattleProgress2 fightFirstBattle(BookEntry card) {
		game.press(card.getCard());
		game.runUntil(() -> topScreen() instanceof BattleDialog, 10000);
		// Only the first battle row of the set is used.
		BattleRowPanel row = ((DragonBookPanel) getField(topScreen(), "battleLayer")).getEntries().get(0);
		game.press(row.getFightButton());
		game.runUntil(() -> topScreen() instanceof BattleDialog2, 10000);
		// Returns the row's progress object, so the caller can read its star wins after the fight.
		return row.getUnit();
	}

	/**
	 * Counts the rounds not won among the three; W, L, W gives 1.
	 */
	private static int lost(DragonRoster roster) {
		int n = 0;
		for (int r = 0; r < 3; r++) if (!roster.isRoundWon(r)) n++;
		return n;
	}

	private static int count(boolean[] stars) {
		int n = 0;
		for (boolean s : stars) if (s) n++;
		return n;
	}

	@Test
	public void battlebookBattleEarnsStarsAndRelicsTowardsTheSetsRewards() throws Exception {
		activity = game.start();
		addDragon("Werdyll the Learned");
		addDragon("Almore the Winged");
		// At this point the Battlebook screen and then the picker are on top, and the test reads
		// topScreen next.
		BattleProgress2 b1 = fightFirstBattle(openBattlebook().findEntry("fireSet"));
		PlayerData player = activity.getPlayer();
		long coins = player.getCoins(), points = player.getPoints();
		DragonRoster roster = battle((BattleDialog2) topScreen()).getBattleState();
		// the stars: a win; a win with Water dragons only (Mixyn is Fire); a win losing exactly one round
		boolean[] stars = { roster.isVictory(), false, roster.isVictory() && lost(roster) == 1 };
		assertArrayEquals(stars, b1.getWins());
		BattlebookSet set = b1.getProgress();
		assertEquals(count(stars), set.getRelicsCollected());
		assertEquals(0, set.getRewardsWon()); // the first reward needs 3 of the set's 9 relics
		// Asserted whatever the outcome: a Battlebook battle pays 100 coins and 10 points, won or
		// lost.
		assertEquals(coins + 100, player.getCoins());
		assertEquals(points + 10, player.getPoints());

		activity = game.restart();
		BattlebookManager book = activity.getRewardTracker();
		assertArrayEquals(stars, book.getBattle(b1.getId(), false).getWins());
		assertEquals(count(stars), book.getSet("fireSet", false).getRelicsCollected());
		assertEquals(coins + 100, activity.getPlayer().getCoins());
	}

	@Test
	public void lockedSetAsksToUnlockForStarsThenEachRelicPaysATier() throws Exception {
		activity = game.start();
		addDragon("Werdyll the Learned");
		addDragon("Almore the Winged");
		PlayerData player = activity.getPlayer();
		BattlebookLayer layer = openBattlebook();
		assertNull(layer.findEntry("iceSet")); // its offer ended: only the Locked tab shows it
		// The Locked tab makes findEntry find iceSet.
		game.press(layer.getLockedButton());
		BattlebookSet ice = activity.getRewardTracker().getSet("iceSet", false);
		assertTrue(ice.isLocked());

		// with 2 stars the unlock (5 stars) is refused with a prompt
		player.addStars(2 - player.getStars());
		game.press(layer.findEntry("iceSet").getCard());
		String prompt = game.alertText();
		assertTrue(prompt, prompt.contains("unlock Ice Relics") && prompt.contains("5"));
		// Confirming the unlock prompt with too few stars brings a second alert, the shortfall
		// message, and nothing is spent.
		game.click(R.id.alert_ok_button);
		prompt = game.alertText();
		assertTrue(prompt, prompt.contains("costs") && prompt.contains("only have 2"));
		game.latestDialog().dismiss();
		assertTrue(ice.isLocked());
		assertEquals(2, player.getStars());

		// 2 + 5 = 7 stars; the unlock takes 5, which leaves the 2 asserted below.
		player.addStars(5);
		game.press(layer.findEntry("iceSet").getCard());
		game.click(R.id.alert_ok_button);
		assertEquals(2, player.getStars());
		assertTrue(ice.isUnlocked() && ice.isActive());

		// its one battle: each relic reaches a reward tier of 500 coins
		long coins = player.getCoins();
		BattleProgress2 i1 = fightFirstBattle(layer.findEntry("iceSet"));
		DragonRoster roster = battle((BattleDialog2) topScreen()).getBattleState();
		// the stars: a win, a win losing exactly one round, a flawless win
		boolean[] stars = { roster.isVictory(), roster.isVictory() && lost(roster) == 1, roster.isVictory() && lost(roster) == 0 };
		assertArrayEquals(stars, i1.getWins());
		assertEquals(count(stars), ice.getRelicsCollected());
		assertEquals(count(stars), ice.getRewardsWon());
		assertEquals(coins + 100 + 500 * count(stars), player.getCoins());

		activity = game.restart();
		ice = activity.getRewardTracker().getSet("iceSet", false);
		assertTrue(ice.isUnlocked());
		assertEquals(count(stars), ice.getRewardsWon());
		assertEquals(2, activity.getPlayer().getStars());
	}

	private Achievement2 achievement(String id) {
		return activity.getSpawnManager().findByType(AchievementRegistry.getInstance().getById(id));
	}

	private static boolean arrowToBuy(String dragon) {
		// Asks the arrow's target filter whether it would point at buying this dragon type.
		return ArrowController.getInstance().getTargetFilter().shouldTargetAnimalForPurchase2(AnimalTypeRegistry.getInstance().getAnimalType(dragon, false));
	}

	/** The tutorial: after the Welcome note Mossy Troll walks in by himself; the scripted battle (Mixyn's Fire against Earth) is won. */
	@Test
	public void tutorialTrollIsBeatenByMixynThenTheArrowPointsToBuyingDragons() throws Exception {
		activity = game.start();
		// Here the troll walks in by itself, so the test taps it with tapTroll instead of spawning
		// one with meetTroll.
		game.readWelcome();
		PlayerData player = activity.getPlayer();
		long coins = player.getCoins();
		BattleDialog2 d = tapTroll();
		// The battle's config is read through the dialog's private setup field.
		assertEquals("tutorialTroll0", ((BattleSetup) getField(d, "setup")).getConfig().getId());
		while (tip()) game.frames(500);
		pick(d, 0, DRAGONS[0]);
		// Only slot 0 is filled, and fight runs one round per element sprite the scene holds.
		assertTrue(fight(d).getBattleState().isVictory());
		assertEquals(coins + 50, player.getCoins());
		game.press(activity.getGameLayerHelper().progressPanel.getBadgeSprite()); // the achievements list
		game.frames(500);
		// Completing the achievement from its row pays 100 coins, on top of the battle's 50.
		game.clickRow("Mossy Troll (tutMossy)");
		game.click(R.id.ok); // its completion message
		assertTrue(achievement("tutMossy").isComplete());
		assertEquals(coins + 50 + 100, player.getCoins());
		assertTrue(achievement("tutDragons").isActive());
		// After the tutorial the arrow points at buying Werdyll but not Mixyn.
		assertTrue(arrowToBuy(DRAGONS[1]));
		assertFalse(arrowToBuy(DRAGONS[0]));

		activity = game.restart();
		assertTrue(achievement("tutMossy").isComplete());
		assertEquals(coins + 150, activity.getPlayer().getCoins());
		assertTrue(arrowToBuy(DRAGONS[1]));
	}
}
