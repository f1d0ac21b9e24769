/*
 * Checks a first launch: the director runs the park scene, the new player is at level 1, the grid
 * has buildings, a world ticker exists, and the server has received time and game-state requests.
 * It then prints the harness's scene description to the test output.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.*;

import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.scene.ZooScene;

import org.cocos2d.nodes.CCDirector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game starts to the park with a new player (the restart is in StateJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public final GameHarness game = new GameHarness();

	@Test
	public void startsToTheParkWithANewPlayer() {
		ZooActivity activity = game.start();
		assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof ZooScene);
		PlayerData player = activity.getPlayer();
		assertEquals(1, player.getLevel());
		assertFalse(activity.getGameGrid().getBuildings().isEmpty());
		assertNotNull(activity.getGameLayer().getWorldTicker());
		assertFalse(game.server.received("/time").isEmpty());
		assertFalse(game.server.received("/gameState").isEmpty());
		System.out.println(game.describe());
	}
}
