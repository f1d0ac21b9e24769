/*
 * Plays the nursery's training wizards, the crossbreeding nest and gem speed-ups through the UI
 * via GameHarness, each test from a fresh game started in setUp. Training wizards are the player's
 * breeding slots, and mixing slots come from getSlotManager. Timers end by moving the WallClock
 * offset past a minute and running frames. Alert texts are compared word for word, so the prices
 * and wording in them are part of each test. Most tests restart the game to check that coins,
 * stars, slots and placed dragons were saved.
 */
package com.vallalix.android.tapzoo;

import static com.vallalix.android.tapzoo.GameHarness.topScreen;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.dialog.CrossbreedingDialog;
import com.vallalix.android.tapzoo.dialog.TrainingDialog;
import com.vallalix.android.tapzoo.dialog.TrainingMenuLayer;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.PlacementState;
import com.vallalix.android.tapzoo.game.PlayerData;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Train a dragon in the nursery, crossbreed two dragons, finish their timers early with gems. */
@RunWith(RobolectricTestRunner.class)
public class DragonJobsTest {
	@Rule
	public final GameHarness game = new GameHarness();
	private ZooActivity activity;
	/**
	 * slot(i) reads through this field, so it must be reassigned after a restart before slot is
	 * called again.
	 */
	private PlayerData player;

	@Before
	public void setUp() {
		activity = game.start();
		player = activity.getPlayer();
	}

	@Test
	public void trainsADragonInTheNursery() throws Exception {
		player.addPoints(10); // battle points: level 2 needs 10
		// At start the park already holds a Mixyn cage with one dragon.
		AnimalCage cage = activity.getGameGrid().findBuilding(dragon("Mixyn the Destructive"));
		assertEquals(1, cage.getAnimalCount());
		long coins = player.getCoins(), xp = player.getExperience();

		CCNode nursery = openNursery();
		tapWizard(nursery, 1);
		// Wizard 1 unlocks for 0 Gold, and unlocking it puts the next wizard, slot 2, on offer.
		assertEquals("Would you like to unlock training wizard Freyja for 0 Gold?", game.alertText());
		game.click(R.id.alert_ok_button);
		assertFalse(slot(1).isLocked());
		assertTrue(slot(2).isLocked()); // the next wizard is offered, for 500

		tapWizard(nursery, 0);
		assertTrue(game.latestDialog() instanceof TrainingDialog);
		// Picking Mixyn in the training dialog starts training in wizard 0 and takes 50 coins.
		game.clickRow("Mixyn the Destructive");
		assertEquals(dragon("Mixyn the Destructive"), slot(0).getOccupant().getAnimal());
		assertEquals(coins - 50, player.getCoins()); // breedingCost2

		// Puts the clock 61 s on and runs 1.5 s of frames so the one-minute training ends. The
		// next tap collects: the cage goes from 1 to 2 dragons and xp rises by 10.
		game.advanceClock(61000, 1500); // trained in a minute
		tapWizard(nursery, 0);
		assertEquals(2, cage.getAnimalCount());
		assertEquals(xp + 10, player.getExperience());
		assertEquals(2, player.getLevel());
		assertFalse(slot(0).hasOccupant());

		activity = game.restart();
		player = activity.getPlayer();
		assertEquals(2, activity.getGameGrid().findBuilding(dragon("Mixyn the Destructive")).getAnimalCount());
		// The wizard slots survive the restart: three in all, with wizard 1 unlocked.
		assertEquals(3, player.getBreedingSlots().getSlots().size());
		assertFalse(slot(1).isLocked());
		// -50 for training, then +100 for reaching level 2.
		assertEquals(coins - 50 + 100, player.getCoins()); // level 2's reward
	}

	@Test
	public void crossbreedsTwoDragonsAndPlacesTheProgeny() throws Exception {
		game.readWelcome(); // the placement tool starts by the treasure
		reachLevel5WithAlmore(true);
		long coins = player.getCoins(), xp = player.getExperience();

		CrossbreedingDialog nest = openNest();
		mixMixynWithAlmore(nest);
		assertEquals("Would you like to spend 500 Gold to mix Mixyn the Destructive with Almore the Winged to produce ?????", game.alertText());
		game.click(R.id.alert_ok_button);
		// The mix sits in mixing slot 0, and its hidden progeny is already Steamy.
		BreedingSlot slot = player.getSlotManager().getSlot(0);
		assertEquals(dragon("Steamy the Misty"), slot.getOccupant().getAnimal());
		assertEquals(coins - 500, player.getCoins());
		// The nest is closed before the clock moves, so the place button is checked on a newly
		// opened dialog.
		nest.onBackPressed();

		game.advanceClock(61000, 1500);
		nest = openNest();
		press(nest, R.id.crossbreed_place_in_zoo);
		assertEquals("Do you want to place this Steamy the Misty in your park?", game.alertText());
		game.click(R.id.alert_ok_button);
		// The placement drop cell; the child's position must equal it.
		GridPoint cell = new GridPoint(14, 8);
		dropAt(cell);
		AnimalCage child = activity.getGameGrid().findBuilding(dragon("Steamy the Misty"));
		// On failure the message prints the game state and the server traffic.
		assertNotNull(game.describe(), child);
		assertEquals(cell, child.getPosition());
		assertFalse(slot.hasOccupant());
		assertEquals(xp + 10, player.getExperience());

		activity = game.restart();
		assertNotNull(activity.getGameGrid().findBuilding(dragon("Steamy the Misty")));
		assertFalse(activity.getPlayer().getSlotManager().getSlot(0).hasOccupant());
		assertEquals(coins - 500, activity.getPlayer().getCoins());
	}

	@Test
	public void gemsFinishTrainingHatchingAndMixingEarly() throws Exception {
		player.addPoints(10);
		// The 5 stars pay for the three 1-jewel finishes below, leaving gems - 3.
		player.addStars(5);
		long gems = player.getStars();
		AnimalCage cage = activity.getGameGrid().findBuilding(dragon("Mixyn the Destructive"));
		CCNode nursery = openNursery();
		tapWizard(nursery, 0);
		game.clickRow("Mixyn the Destructive");
		// A tap on a busy wizard before its timer ends offers the jewel finish instead of
		// collecting.
		tapWizard(nursery, 0);
		assertEquals("Instantly finish training Mixyn the Destructive for 1 Jewel?", game.alertText());
		game.click(R.id.alert_ok_button);
		assertEquals(gems - 1, player.getStars());
		assertEquals(2, cage.getAnimalCount());
		assertFalse(slot(0).hasOccupant());

		AnimalCage almore = reachLevel5WithAlmore(false);
		// Without populate the nest is still hatching, and isHarvested reports true.
		assertTrue(almore.isHarvested()); // still hatching
		CGPoint w = game.window(almore.getPosition());
		game.tapAt(w.x, w.y); // the nest's panel slides in
		Object panel = getField(activity.getGameLayerHelper(), "rewardPanel");
		tap(((CCNode) getField(panel, "container")).getChildren().get(7)); // its finish button, added after the spinner
		assertEquals("Instantly finish hatching Almore the Winged for 1 Jewel?", game.alertText());
		game.click(R.id.alert_ok_button);
		assertEquals(gems - 2, player.getStars());
		assertEquals(1, almore.getAnimalCount());

		CrossbreedingDialog nest = openNest();
		mixMixynWithAlmore(nest);
		game.click(R.id.alert_ok_button);
		// A tap on the egg while it is mixing offers the instant finish.
		press(nest, R.id.crossbreeding_egg);
		assertEquals("Instantly finish mixing Mixyn the Destructive with Almore the Winged to produce ???? for 1 Jewel?", game.alertText());
		game.click(R.id.alert_ok_button);
		assertEquals(gems - 3, player.getStars());
		BreedingSlot egg = player.getSlotManager().getSlot(0);
		assertTrue(egg.isOccupiedReady());
		assertTrue(nest.findViewById(R.id.crossbreed_place_in_zoo).isShown());

		activity = game.restart();
		assertEquals(gems - 3, activity.getPlayer().getStars());
		// The finished mix's end time is saved as it was, so the egg is still ready after the
		// restart.
		assertEquals(egg.getOccupant().getEndTime(), activity.getPlayer().getSlotManager().getSlot(0).getOccupant().getEndTime());
	}

	@Test
	public void anUnaffordableWizardStaysLocked() throws Exception {
		CCNode nursery = openNursery();
		tapWizard(nursery, 1);
		game.click(R.id.alert_ok_button);
		// Sets coins to exactly 499, one short of Loki's 500.
		player.addCoins(499 - player.getCoins());
		tapWizard(nursery, 2); // Loki costs 500
		assertEquals("Unlocking a training wizard costs 500 Gold. You have only 499 Gold. Would you like to get more Gold?", game.alertText());
		// The refusal changes nothing: Loki stays locked, the slot count stays 3 and no gold is
		// taken.
		assertTrue(slot(2).isLocked());
		assertEquals(3, player.getBreedingSlots().getSlots().size());
		assertEquals(499, player.getCoins());
	}

	@Test
	public void aMixNeedsTwoDifferentParentsAndItsPriceInHand() throws Exception {
		reachLevel5WithAlmore(true);
		CrossbreedingDialog nest = openNest();
		press(nest, R.id.crossbreeding_lock);
		game.click(R.id.alert_ok_button);
		press(nest, R.id.left_animal_selection_box);
		game.clickRow("Mixyn the Destructive");
		// With one parent picked the mix button stays hidden.
		assertFalse(nest.findViewById(R.id.tap_to_crossbreed).isShown());
		press(nest, R.id.right_animal_selection_box);
		ListView partners = game.latestDialog().findViewById(R.id.purchasable_list_view);
		// The partner list leaves out the left parent, so only Almore is offered.
		assertEquals(1, partners.getCount()); // Mixyn's partners only, not Mixyn
		game.clickRow("Almore the Winged");
		player.addCoins(499 - player.getCoins());
		press(nest, R.id.tap_to_crossbreed);
		// Confirms the free slot unlock a second time? No: this confirms the mix price prompt,
		// which then refuses the 499 coins.
		game.click(R.id.alert_ok_button);
		assertEquals("Mixing a ???? costs 500 Gold. You have only 499 Gold. Would you like to get more Gold?", game.alertText());
		assertFalse(player.getSlotManager().getSlot(0).hasOccupant());
		assertEquals(499, player.getCoins());
	}

	/** The game's dragon type of that name (a restart loads the types anew). */
	private static AnimalType dragon(String name) {
		// Looked up on every call, so after a restart the test compares with the newly loaded
		// type.
		return AnimalTypeRegistry.getInstance().getAnimalType(name, false);
	}

	private BreedingSlot slot(int i) {
		return player.getBreedingSlots().getSlot(i);
	}

	/** Level 5 opens crossbreeding; Almore, Mixyn's partner, is put in the park as a nest, hatched or not. */
	private AnimalCage reachLevel5WithAlmore(boolean hatched) throws Exception {
		// 100 xp brings the player to level 5, which opens crossbreeding.
		player.addExperience(100);
		GameGrid grid = activity.getGameGrid();
		// The cage is built directly at cell 14,4 and marked PLACED, so it skips the placement
		// tool. Without populate it stays an unhatched nest.
		AnimalCage cage = new AnimalCage(dragon("Almore the Winged"), new GridPoint(14, 4));
		grid.addObject(cage);
		cage.setPlacementState(PlacementState.PLACED);
		cage.update();
		if (hatched) {
			cage.populate(activity);
		}
		// Waits 3 s for the level-up note; then the value pack screen opened after it is closed
		// through its private closeButton.
		game.frames(3000);
		game.click(R.id.ok); // the level-up note
		tap((CCNode) getField(topScreen(), "closeButton")); // the level's value pack offer
		return cage;
	}

	/** A tap on a HUD or menu node at a player's pace, then its animations run. */
	private void tap(CCNode node) {
		game.press(node);
		game.frames(700);
	}

	private void openMenu(CCNode button) throws Exception {
		// The bottom-right icon is tapped only while the panel is closed, so a second menu open in
		// one test goes straight to its button.
		if (!activity.getZooView().isPanelOpen()) {
			tap(activity.getGameLayerHelper().bottomRightIcon);
		}
		tap(button);
	}

	private CCNode openNursery() throws Exception {
		openMenu(activity.getZooView().getPanel().nurseryButton);
		return topScreen();
	}

	private CrossbreedingDialog openNest() throws Exception {
		openMenu(activity.getZooView().getPanel().crossbreedingButton);
		return (CrossbreedingDialog) game.latestDialog();
	}

	/** A tap on a training wizard of the nursery screen. */
	private void tapWizard(CCNode screen, int i) throws Exception {
		// Sprite 1 of the wizard's slot is the one tapped.
		tap(((TrainingMenuLayer) getField(screen, "menuLayer")).getSlot(i).getSprites().get(1));
	}

	/** The nest's first mixing slot unlocked (free), Mixyn and Almore picked as parents, and the mix tapped: its price is asked. */
	private void mixMixynWithAlmore(CrossbreedingDialog nest) {
		press(nest, R.id.crossbreeding_lock);
		assertEquals("Would you like to unlock this mixing slot for 0 Gold?", game.alertText());
		game.click(R.id.alert_ok_button);
		assertFalse(player.getSlotManager().getSlot(0).isLocked());
		press(nest, R.id.left_animal_selection_box);
		game.clickRow("Mixyn the Destructive");
		press(nest, R.id.right_animal_selection_box);
		game.clickRow("Almore the Winged");
		// Leaves the price alert open; each caller confirms it or checks its text.
		press(nest, R.id.tap_to_crossbreed);
	}

	/** Clicks a view the player sees in the dialog. */
	private void press(Dialog dialog, int id) {
		View v = dialog.findViewById(id);
		// A hidden view fails with its resource name instead of being clicked unseen.
		assertTrue("shown: " + dialog.getContext().getResources().getResourceEntryName(id), v.isShown());
		v.performClick();
		game.frames(300);
	}

	/** Drags the item the placement tool holds to a cell and lifts the finger there. */
	private void dropAt(GridPoint cell) {
		CGPoint w = game.window(cell);
		// Starts 60 px left of and below the cell centre; drag moves there in four steps and lifts
		// the finger on the cell.
		game.drag(w.x - 60, w.y + 60, w.x, w.y);
	}
}
