/*
 * Buys items through the HUD menus and the store, drops each one on a cell with the placement
 * tool, then checks the grid and the coin and experience balances. Prices and level-up rewards
 * land together, so the expected numbers combine both. Each purchase test restarts the game and
 * finds the object again by name and cell to confirm that it persisted. The last test takes coins
 * away first and follows the refused purchase to the currency list.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.*;


import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog;
import com.vallalix.android.tapzoo.game.AchievementRegistry;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AvatarAi;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.PlacedObject;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.SidewalkTile;
import com.vallalix.android.tapzoo.game.StorageItem;
import com.vallalix.android.tapzoo.tools.MultiTool;
import com.vallalix.android.tapzoo.tools.PlacementTool;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Buy a dragon habitat, the store's items and a tree, and drop each with the placement tool;
 * not enough money shows the "get more" prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkShopJobsTest {
	@Rule
	public final GameHarness game = new GameHarness();
	private ZooActivity activity;
	private PlayerData player;

	@Before
	public void setUp() throws Exception {
		activity = game.start();
		player = activity.getPlayer();
		game.readWelcome(); // bought items appear by the treasure
	}

	/**
	 * Finds the section's node by reflection on ShopMenuItem, so section must be a field that
	 * class itself declares, such as "staffSprite"; any other name throws NoSuchFieldException.
	 */
	private void openStoreSection(String section) throws Exception {
		game.press(activity.getGameLayerHelper().bottomRightIcon);
		game.press(activity.getZooView().getPanel().storeButton);
		game.press((CCNode) ShopMenuItem.class.getDeclaredField(section).get(GameHarness.sceneChild(ShopMenuItem.class)));
	}

	/** Drags the item the placement tool holds to a cell and lifts the finger there. */
	private void dropAt(GridPoint cell) {
		// Fails early if the previous click did not hand over the placement tool.
		assertTrue(activity.getZooLayer().getCurrentTool() instanceof PlacementTool);
		CGPoint w = game.window(cell);
		// The finger starts 60 px left of and 60 px below the target in window coordinates and
		// lifts exactly on the cell's window point.
		game.drag(w.x - 60, w.y + 60, w.x, w.y);
	}

	private GridObject placed(String name, GridPoint cell) {
		// Returns the first object whose type name and origin cell both match exactly; a match at
		// another cell does not count.
		for (GridObject o : activity.getGameGrid().getGridObjects()) {
			if (o.getType().getName().equals(name) && o.getPosition().equals(cell)) {
				return o;
			}
		}
		// The message includes the harness's description of the scene, to help find where the
		// object actually went.
		throw new AssertionError("no " + name + " at " + cell.x + "," + cell.y + "\n" + game.describe());
	}

	@Test
	public void buysADragonHabitatPlacesItAndItHatchesAfterItsBuildTime() throws Exception {
		// Each coin habitat needs a training wizard: the nursery's second one is free.
		player.unlockBreedingSlot(player.getBreedingSlots().getSlot(1));
		long coins = player.getCoins(), xp = player.getExperience();
		game.press(activity.getGameLayerHelper().bottomRightIcon);
		game.press(activity.getZooView().getPanel().animalButton);
		game.clickRow("Werdyll the Learned");
		GridPoint cell = new GridPoint(14, 4);
		dropAt(cell);
		AnimalCage nest = (AnimalCage) placed("Werdyll the Learned", cell);
		assertEquals(0, nest.getAnimalCount());
		assertEquals(coins - 150 + 100, player.getCoins()); // its price, then level 2's reward
		assertEquals(xp + 10, player.getExperience());
		// A successful drop hands control back to the multi tool.
		assertTrue(activity.getZooLayer().getCurrentTool() instanceof MultiTool);

		assertFalse(nest.isInfinite());
		game.advanceClock(31000L, 1000); // built in 30 s
		game.tapCell(cell);
		assertEquals(1, nest.getAnimalCount());

		// After the restart coins are 50 below the start, which is the 150 price minus the 100
		// level reward.
		activity = game.restart();
		assertEquals(1, ((AnimalCage) placed("Werdyll the Learned", cell)).getAnimalCount());
		assertEquals(coins - 50, activity.getPlayer().getCoins());
		assertEquals(xp + 10, activity.getPlayer().getExperience());
	}

	@Test
	public void hiresAWalkerAndPlacesASupportStructureWallsAndAPathFromTheStore() throws Exception {
		long coins = player.getCoins(), xp = player.getExperience();
		// Hiring needs no drop: the keeper is charged 50 coins and 5 XP at once, and a walking
		// avatar appears.
		openStoreSection("staffSprite");
		game.clickRow("Dragon Keeper");
		assertTrue(player.getUnlockedItemNames().contains("Dragon Keeper"));
		assertEquals(1, keepers());
		assertEquals(coins - 50, player.getCoins());
		assertEquals(xp + 5, player.getExperience());

		openStoreSection("supportSprite");
		game.clickRow("Feed Shop");
		GridPoint shop = new GridPoint(14, 4);
		dropAt(shop);
		assertTrue(placed("Feed Shop", shop) instanceof PlacedObject);
		// The 150 is the keeper's 50 plus the shop's 100; 5 XP from each reaches 10 XP and level
		// 2, which pays back 100.
		assertEquals(coins - 150 + 100, player.getCoins()); // level 2 at 10 XP pays 100
		assertEquals(xp + 10, player.getExperience());

		// Walls and paths are laid piece by piece: the tool stays until the HUD button ends it.
		openStoreSection("wallSprite");
		game.clickRow("Stone Wall");
		GridPoint wall1 = new GridPoint(8, 14), wall2 = new GridPoint(9, 14);
		dropAt(wall1);
		game.tapCell(wall2); // the next piece appears where the finger touches
		game.press(activity.getGameLayerHelper().bottomRightIcon);
		assertTrue(activity.getZooLayer().getCurrentTool() instanceof MultiTool);
		openStoreSection("sidewalkSprite");
		game.clickRow("Stone Path");
		GridPoint path = new GridPoint(8, 16);
		dropAt(path);
		// After the net 50 come the two wall pieces, 20 together, and the 5-coin path.
		assertEquals(coins - 50 - 20 - 5, player.getCoins());

		activity = game.restart();
		assertTrue(activity.getPlayer().getUnlockedItemNames().contains("Dragon Keeper"));
		assertEquals(1, keepers());
		assertTrue(placed("Feed Shop", shop) instanceof PlacedObject);
		placed("Stone Wall", wall1);
		placed("Stone Wall", wall2);
		assertTrue(placed("Stone Path", path) instanceof SidewalkTile);
		// -75 is the -50 - 20 - 5 from before the restart.
		assertEquals(coins - 75, activity.getPlayer().getCoins());
	}

	private int keepers() {
		int n = 0;
		// Counts walking avatars whose type is named "Keeper", the name the hired "Dragon Keeper"
		// walks under.
		for (AvatarAi a : activity.getGameGrid().getMovableObjects()) {
			n += a.getAvatarType().getName().equals("Keeper") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void buysATreeFromTheOrchardGoalsPrompt() throws Exception {
		// Completes tutEnd and runs frames before the balances are read, so any reward it pays is
		// already included in coins and xp.
		activity.getSpawnManager().findByType(AchievementRegistry.getInstance().getById("tutEnd")).complete();
		game.frames(1000);
		long coins = player.getCoins(), xp = player.getExperience();
		game.press(activity.getGameLayerHelper().progressPanel.getBadgeSprite());
		game.clickRow("Orchard (plantTree)");
		// The row is labelled with the string form of the plantTree goal's first requirement, so
		// the test clicks whatever that requirement prints as.
		game.clickRow(String.valueOf(activity.getSpawnManager()
				.findByType(AchievementRegistry.getInstance().getById("plantTree")).getRequirements().get(0)));
		game.clickRow("Apple Tree");
		GridPoint cell = new GridPoint(14, 4);
		dropAt(cell);
		assertTrue(placed("Apple Tree", cell) instanceof StorageItem);
		assertEquals(coins - 30, player.getCoins());
		assertEquals(xp + 5, player.getExperience());

		activity = game.restart();
		assertTrue(placed("Apple Tree", cell) instanceof StorageItem);
	}

	@Test
	public void notEnoughMoneyShowsTheGetMorePrompt() throws Exception {
		// Spending all but 50 coins leaves exactly the 50 Gold that the prompt text names; the
		// balance is cast to int for Price.
		player.spendPrice(new Price((int) player.getCoins() - 50, CurrencyType.coins));
		openStoreSection("supportSprite");
		game.clickRow("Feed Shop");
		assertEquals("Purchasing a Feed Shop costs 100 Gold. You have only 50 Gold. Would you like to get more Gold?", game.alertText());
		// The refused purchase never starts the placement tool.
		assertTrue(activity.getZooLayer().getCurrentTool() instanceof MultiTool);
		// Accepting the prompt opens the list of currency to buy, and the balance stays at 50.
		game.click(R.id.alert_ok_button);
		assertTrue(game.latestDialog() instanceof PurchasableListDialog);
		assertEquals(50, player.getCoins());
		for (GridObject o : activity.getGameGrid().getGridObjects()) {
			assertNotEquals("Feed Shop", o.getType().getName());
		}
	}
}
