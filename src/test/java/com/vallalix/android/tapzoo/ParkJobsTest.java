/*
 * Drives the running park through GameHarness with simulated taps, drags and clock advances, then
 * checks the grid and the player's coins, experience and gems. Each test starts the activity in
 * setUp and acts through the harness. Most tests then run frames, restart the game and check that
 * the same state comes back. The helpers all read the single activity field, so every test
 * reassigns it after a restart to keep later calls on the new instance.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.ZooObjectType;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GameObjectTypes;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.PlacementState;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.StorageItem;
import com.vallalix.android.tapzoo.game.TrashItem;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.tools.MoveTool;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collect, move, sell, pan and zoom, pick up trash, expand the land. */
@RunWith(RobolectricTestRunner.class)
public class ParkJobsTest {
	/**
	 * A JUnit rule on an instance field runs around each test method, so setUp can already call
	 * start on it.
	 */
	@Rule
	public final GameHarness game = new GameHarness();
	private ZooActivity activity;

	@Before
	public void setUp() {
		activity = game.start();
	}

	/**
	 * The first entry of the grid's building list, which the tests treat as the new park's
	 * starting habitat; it is re-read on each call, so it follows moves and restarts.
	 */
	private AnimalCage cage() {
		return activity.getGameGrid().getBuildings().get(0);
	}

	/** Moves the game's clock on and lets its tickers run. */
	private void passMinutes(int minutes) {
		// Converts minutes to milliseconds, e.g. 6 minutes is 360000 ms; the second argument goes
		// to advanceClock unchanged.
		game.advanceClock(minutes * 60000L, 2000);
	}

	private static AnimalType werdyll() {
		// Looks the type up by its display name; the false flag is passed through as given.
		return AnimalTypeRegistry.getInstance().getAnimalType("Werdyll the Learned", false);
	}

	private void place(GridObject o) {
		// Adds the object straight to the grid, with no shop purchase, so no coins or experience
		// change; the collect test reads its balances only after placing.
		activity.getGameGrid().addObject(o);
		o.setPlacementState(PlacementState.PLACED);
		o.update(); // stored, as the shop's purchase callbacks do
	}

	/** HUD menu button, then the main menu's "other" button. */
	private OtherMenu openOtherMenu() {
		// The order matters: the HUD icon opens the main menu first, and only then can its
		// otherButton be tapped; sceneChild then finds the menu in the running scene.
		game.tap(activity.getGameLayerHelper().bottomRightIcon);
		game.tap(activity.getZooView().getPanel().otherButton);
		OtherMenu menu = GameHarness.sceneChild(OtherMenu.class);
		assertTrue(menu.isOpen());
		return menu;
	}

	@Test
	public void tapCollectsFromGrownHabitatsAndTreesHatchesAReadyNestAndShowsTheHabitatPanel() throws Exception {
		GameGrid grid = activity.getGameGrid();
		ZooObjectType appleTree = GameObjectTypes.getInstance().findTree("Apple Tree", false);
		StorageItem tree = new StorageItem(appleTree, grid.findPlacement(appleTree));
		place(tree);
		AnimalType werdyll = werdyll();
		AnimalCage nest = new AnimalCage(werdyll, grid.findPlacement(werdyll));
		place(nest);
		PlayerData player = activity.getPlayer();
		long coins = player.getCoins(), xp = player.getExperience();
		passMinutes(6); // the dragon grows in 2 minutes, the tree in 5, the nest is built in 30 s

		// The taps go habitat, tree, nest, and each check compares against the balances taken
		// before the clock moved; the tree's 10 coins and 1 XP add to the habitat's 20 and 2,
		// giving 30 and 3.
		game.tapCell(cage().getPosition());
		assertEquals(coins + 20, player.getCoins()); // 20 coins and 2 XP per dragon of the habitat
		assertEquals(xp + 2, player.getExperience());
		game.tapCell(tree.getPosition());
		assertEquals(coins + 30, player.getCoins()); // an apple tree gives 10 coins and 1 XP
		assertEquals(xp + 3, player.getExperience());
		game.tapCell(nest.getPosition());
		assertEquals(1, nest.getAnimalCount()); // hatched with its initial level

		game.tapCell(cage().getPosition()); // not ready again: the habitat's context panel slides in
		AnimalContextMenu panel = null;
		// Keeps the last AnimalContextMenu among the helper layer's children; if none is found,
		// panel stays null and assertSame fails.
		for (CCNode n : activity.getGameLayerHelper().getChildren()) {
			if (n instanceof AnimalContextMenu) panel = (AnimalContextMenu) n;
		}
		assertSame(cage(), panel.current);

		// Frames run before the restart so that the new activity starts from what the game stored;
		// the totals checked afterwards are the same as before the restart.
		game.frames(500);
		activity = game.restart();
		assertEquals(coins + 30, activity.getPlayer().getCoins());
		assertEquals(xp + 3, activity.getPlayer().getExperience());
		assertEquals(1, activity.getGameGrid().findBuilding(werdyll()).getAnimalCount());
	}

	@Test
	public void moveToolDragsAnObjectToANewPlace() throws Exception {
		// from is read before the move tool is chosen, because cage() returns the new position
		// once the drag is done.
		GridPoint from = cage().getPosition(), to = new GridPoint(8, 10);
		game.tap(openOtherMenu().moveButton);
		assertTrue(activity.getZooLayer().getCurrentTool() instanceof MoveTool);

		// window maps grid cells to window coordinates, so the drag starts on the habitat's cell
		// and lifts on the target cell.
		CGPoint a = game.window(from), b = game.window(to);
		game.drag(a.x, a.y, b.x, b.y);
		// The habitat settles on the free cells nearest the finger, not necessarily with its
		// origin at to, so the restart compares against this actual position.
		GridPoint at = cage().getPosition();
		assertTrue(cage().occupies(to)); // on the free cells nearest the finger (visitors walk there too)
		assertFalse(cage().occupies(from));
		assertEquals(PlacementState.PLACED, cage().getPlacementState());

		game.frames(500);
		activity = game.restart();
		assertEquals(at, cage().getPosition());
	}

	@Test
	public void sellModeTapRemovesTheObjectAndPaysItsValue() throws Exception {
		long coins = activity.getPlayer().getCoins();
		// The position is taken before sell mode starts, because the tap in sell mode removes the
		// building.
		GridPoint at = cage().getPosition();
		game.tap(openOtherMenu().sellButton);
		game.tapCell(at);
		assertTrue(activity.getGameGrid().getBuildings().isEmpty());
		assertEquals(coins + 50, activity.getPlayer().getCoins()); // Mixyn's sellPrice column

		game.frames(500);
		activity = game.restart();
		assertTrue(activity.getGameGrid().getBuildings().isEmpty());
		assertEquals(coins + 50, activity.getPlayer().getCoins());
	}

	private static MotionEvent pinchEvent(int action, float x, float y, float span) {
		// Builds a two-pointer event with its fingers span apart on one horizontal line centred on
		// x; for example x 160 and span 100 put them at 110 and 210.
		PointerCoords[] c = { new PointerCoords(), new PointerCoords() };
		c[0].x = x - span / 2;
		c[1].x = x + span / 2;
		c[0].y = c[1].y = y;
		long now = SystemClock.uptimeMillis();
		// Pointer ids 0 and 1, down and event times both now, meta state 0, precisions 1, then
		// device, edge flags, source and flags all 0.
		return MotionEvent.obtain(now, now, action, 2, new int[] { 0, 1 }, c, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void dragPansAndPinchZoomsTheCamera() {
		ParkCameraLayer camera = activity.getZooView().getBoardLayer();
		CGPoint before = camera.getPosition();
		// The finger moves 30 px right and 20 px up in window coordinates.
		game.drag(100, 200, 130, 180);
		assertEquals(before.x + 30, camera.getPosition().x, 0.01);
		assertEquals(before.y + 20, camera.getPosition().y, 0.01); // window y grows downwards

		float scale = camera.getScale();
		CCTouchDispatcher touches = CCTouchDispatcher.sharedDispatcher();
		// The first finger goes down alone at 110, the left pointer of the first pinch event (160
		// - 100/2), so both streams agree on where pointer 0 is.
		game.touch(MotionEvent.ACTION_DOWN, 110, 200);
		// The second finger's index is shifted into the action bits, so the event says pointer 1
		// joined.
		touches.queueMotionEvent(pinchEvent(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 200, 100));
		touches.queueMotionEvent(pinchEvent(MotionEvent.ACTION_MOVE, 160, 200, 150));
		touches.queueMotionEvent(pinchEvent(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 200, 150));
		// The last finger lifts at 85, the left pointer of the 150 px spread (160 - 75).
		game.touch(MotionEvent.ACTION_UP, 85, 200);
		// Spreading the fingers from 100 to 150 px is a ratio of 150/100 = 1.5.
		assertEquals(scale * 1.5f, camera.getScale(), 0.001);
	}

	@Test
	public void trashAppearsOnThePathsAndATapPicksItUp() throws Exception {
		PlayerData player = activity.getPlayer();
		player.setExperience(60); // level 4: the spawner leaves trash from then on
		passMinutes(20);
		GameGrid grid = activity.getGameGrid();
		assertFalse(grid.getPickups().isEmpty());
		TrashItem trash = null;
		for (TrashItem t : grid.getPickups()) {
			// Keeps the last pickup whose Manhattan distance from cell (3,7) exceeds 6; if none
			// qualifies, trash stays null and the tap below throws.
			if (Math.abs(t.getPosition().x - 3) + Math.abs(t.getPosition().y - 7) > 6) trash = t; // away from the habitat
		}
		// The count is read before the tap, so after the restart exactly one fewer is expected.
		int count = grid.getPickups().size();
		long coins = player.getCoins();
		game.tapCell(trash.getPosition());
		assertFalse(grid.getPickups().contains(trash));
		assertTrue(player.getCoins() > coins && player.getCoins() <= coins + 8); // 1 to 2 x level

		game.frames(500);
		activity = game.restart();
		assertEquals(count - 1, activity.getGameGrid().getPickups().size());
	}

	@Test
	public void landUpgradeCostsCoinsRunsATimerAndGemsFinishItOnALargerMap() throws Exception {
		PlayerData player = activity.getPlayer();
		long coins = player.getCoins();
		int width = activity.getGameGrid().getLevel().getWidth();
		// HUD icon, then store, then the land sprite; the land dialog is kept in a variable so it
		// can still be clicked after the prompt covers it.
		game.tap(activity.getGameLayerHelper().bottomRightIcon);
		game.tap(activity.getZooView().getPanel().storeButton);
		game.tap(GameHarness.sceneChild(ShopMenuItem.class).landSprite);
		Dialog land = game.latestDialog();

		game.click(R.id.land_upgrade_button); // m07 costs 1000 coins: not enough, the "get more" prompt
		assertNotSame(land, game.latestDialog());
		assertTrue(game.latestDialog().isShowing());
		assertEquals(coins, player.getCoins());
		// An end time of zero or less means no upgrade timer has started.
		assertTrue(activity.getGameGrid().getEndTime() <= 0);

		// Adds exactly the 1000-coin price, so after paying the balance returns to its starting
		// value; the 20 gems pay for finishing early.
		player.addCoins(1000);
		player.addStars(20);
		long gems = player.getStars();
		Thread.sleep(500); // the dialog's buttons drop clicks within half a second
		// Clicks through the kept land dialog's own view, because latestDialog now returns the
		// prompt.
		land.findViewById(R.id.land_upgrade_button).performClick();
		assertEquals(coins, player.getCoins());
		// Allows 5000 ms of slack between the timer's expected end and the clock read here.
		assertEquals(WallClock.getTimeInMillis() + 60 * 60000L, activity.getGameGrid().getEndTime(), 5000); // 60 minutes
		// Thirty minutes is half of the 60-minute timer, which the gem cost below depends on.
		passMinutes(30);
		land.findViewById(R.id.land_expedite_button).performClick();
		game.frames(500);
		assertEquals(gems - 5, player.getStars()); // half the time left: half of 10 gems
		assertEquals(7, activity.getGameGrid().getLevel().getMapId());
		assertTrue(activity.getGameGrid().getLevel().getWidth() > width);

		game.frames(500);
		activity = game.restart();
		assertEquals(7, activity.getGameGrid().getLevel().getMapId());
		assertEquals(coins, activity.getPlayer().getCoins());
	}

	@Test
	public void aTapOnTheLandBinOpensTheLandDialog() {
		game.tapCell(new GridPoint(19, 19)); // the bins stand in the notch of the L-shaped map
		assertTrue(game.latestDialog() instanceof com.vallalix.android.tapzoo.dialog.LandUpgradeDialog);
	}
}
