package com.vallalix.android.tapzoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.scene.ScreenLayer;
import com.vallalix.android.tapzoo.stubserver.GameServerStandIn;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as Android does (ZooActivity under Robolectric) against the stand-in game server, runs the
 * main looper and the engine's frame step, and plays as a player would: touches through the engine's touch
 * dispatcher, clicks in the dialogs the game opens. A test's rule: each test gets a new process's state and its
 * own server, which serves /dcon/geth/ from the folder dcon.
 */
public class GameHarness extends ExternalResource {
	public final Path dcon;
	public final GameServerStandIn server;
	public ActivityController<ZooActivity> controller;
	public ZooActivity activity;

	public GameHarness() {
		try {
			// Each test starts from the singletons' load-time values, even after an earlier test
			// in the same JVM.
			processDeath();
			dcon = Files.createTempDirectory("dcon");
			server = new GameServerStandIn(0, dcon.toFile());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// The game must point at this test's server before any start.
		ZooConfig.serverUrl = server.url();
	}

	@Override
	protected void after() {
		stop();
	}

	/** Launches ZooActivity and runs it until the park is up. */
	public ZooActivity start() {
		return start(null);
	}

	/** Launches ZooActivity with the given intent (null: the launcher's), e.g. a notification's, until the park is up. */
	public ZooActivity start(android.content.Intent intent) {
		controller = Robolectric.buildActivity(ZooActivity.class, intent).setup();
		activity = controller.get();
		// Waits up to a minute of real time for the game to be ready and the zoo layer to exist.
		runUntil(() -> activity.isGameReady() && activity.getZooLayer() != null, 60000);
		// One more second of frames lets the park's first popups and animations appear.
		frames(1000);
		return activity;
	}

	/** Ends the activity as Android does (the release build's process exit left out) and starts it again. */
	public ZooActivity restart() throws Exception {
		return restart(null);
	}

	/** Ends the activity and the process, then starts it again with the given intent (null: the launcher's). */
	public ZooActivity restart(android.content.Intent intent) throws Exception {
		end();
		processDeath();
		return start(intent);
	}

	/** Ends the activity as Android does (the release build's process exit left out), without starting it again. */
	public void end() {
		// debugMode is on only while the activity ends, so the release build's process exit is
		// left out.
		ZooConfig.debugMode = true;
		// The activity goes through pause, stop and destroy in the order Android uses.
		controller.pause().stop().destroy();
		frames(200);
		ZooConfig.debugMode = false;
	}

	/**
	 * What the end of the app's process undoes: the engine's and the game's singletons (a static field that
	 * holds an instance of its own class) get back the value their class gave them on loading (null for one made
	 * on first use), and the activity's handlers are cleared.
	 */
	static void processDeath() throws Exception {
		CCDirector.reset();
		for (Map.Entry<Field, Object> field : singletons().entrySet()) {
			field.getKey().set(null, field.getValue());
		}
		// These static handlers are cleared so the next start makes new ones.
		for (String name : new String[] { "mainHandler", "backgroundThread" }) {
			Field field = ZooActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	private static Map<Field, Object> singletons;

	/**
	 * The game's singleton fields, found once in its class files before the game first runs, each with the value
	 * its class gave it on loading.
	 */
	private static synchronized Map<Field, Object> singletons() throws Exception {
		// The values are captured only once, before the game first runs, so later resets restore
		// load-time values rather than values from a run.
		if (singletons != null) {
			return singletons;
		}
		ClassLoader loader = GameHarness.class.getClassLoader();
		// The class files are read from target/classes relative to the working directory.
		Path classes = Paths.get("target/classes");
		List<Path> files;
		try (Stream<Path> walk = Files.walk(classes.resolve("com/vallalix/android/tapzoo"))) {
			files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
		}
		Map<Field, Object> found = new LinkedHashMap<Field, Object>();
		for (Path f : files) {
			// A path turns into a class name, e.g. com/vallalix/android/tapzoo/A$B.class becomes
			// com.vallalix.android.tapzoo.A$B.
			String name = classes.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
			Class<?> type = Class.forName(name, false, loader);
			for (Field field : type.getDeclaredFields()) {
				int m = field.getModifiers();
				// Matches fields such as static A instance in class A, or one typed as a supertype
				// of A; Object is excluded because every class is assignable to it.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType().isAssignableFrom(type)
						&& !field.getType().isPrimitive() && field.getType() != Object.class) {
					field.setAccessible(true);
					// Reading a static field initializes its class, so the recorded value is the
					// one its static initializer set.
					found.put(field, field.get(null));
				}
			}
		}
		singletons = found;
		return found;
	}

	/** Lets the main looper, the engine's frame step and the game's background threads run for the given time. */
	public void frames(long millis) {
		// The time is run in 50 ms looper steps and rounded up, e.g. 120 ms gives 3 steps, 150 ms.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			try {
				// The short real sleep gives the game's background threads time to run.
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs frames until the condition holds; waits up to the given wall-clock time for the game's background threads. */
	public void runUntil(BooleanSupplier condition, long maxMillis) {
		// The deadline is real time, not looper time.
		long deadline = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			frames(50);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Checked once more, so a condition met during the last frames still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("the game did not get there in " + maxMillis + " ms");
		}
	}

	/** A tap at the centre of a node, as the player's finger gives it to the engine. */
	public void tap(CCNode node) {
		CGPoint p = node.convertToWindowSpace(CGPoint.ccp(node.getContentSize().width / 2, node.getContentSize().height / 2));
		tapAt(p.x, p.y);
	}

	/** A tap on a HUD, menu or screen node at a player's pace: their touch routers drop a second tap within a second (real clock). */
	public void press(CCNode node) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		tap(node);
	}

	/** The window point (y from the top) of a grid cell's centre. */
	public CGPoint window(GridPoint cell) {
		// Adding 0.5 moves from the cell's corner to its centre.
		return activity.getZooLayer().convertToWindowSpace(new GridPoint(cell.x + 0.5f, cell.y + 0.5f).toScreenPoint());
	}

	/** A tap on a grid cell's centre. */
	public void tapCell(GridPoint cell) {
		CGPoint w = window(cell);
		tapAt(w.x, w.y);
	}

	/** A tap at a window point (y from the top). */
	public void tapAt(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(300);
	}

	/** A finger put down at one window point, moved in steps to another and lifted there. */
	public void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 4; i++) {
			// Four moves in equal steps, e.g. (0,0) to (40,80) moves through (10,20), (20,40),
			// (30,60), (40,80).
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		frames(300);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The touch is queued to the engine's dispatcher and handled during the frames that
		// follow.
		CCTouchDispatcher.sharedDispatcher().queueMotionEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		frames(50);
	}

	/** What the running game holds and what the server received, as the start command prints it. */
	public String describe() {
		com.vallalix.android.tapzoo.game.PlayerData p = activity.getPlayer();
		StringBuilder b = new StringBuilder("scene: ").append(CCDirector.sharedDirector().getRunningScene().getClass().getSimpleName())
				.append("\nplayer: level ").append(p.getLevel()).append(", xp ").append(p.getExperience())
				.append(", coins ").append(p.getCoins()).append(", gems ").append(p.getStars()).append("\nplaced:");
		for (com.vallalix.android.tapzoo.game.GridObject o : activity.getGameGrid().getGridObjects()) {
			b.append("\n  ").append(o.getType().getName()).append(" at ").append(o.getPosition().x).append(',').append(o.getPosition().y);
		}
		b.append("\nserver received:");
		for (String path : new String[] { "/time", "/gameState", "/events", "/crash/report", "/iap_completed", "/offers" }) {
			b.append(' ').append(path).append(" x").append(server.received(path).size());
		}
		return b.toString();
	}

	/** The Welcome note read and its completion message closed: its reward puts the treasure in the park. */
	public void readWelcome() {
		click(com.vallalix.android.dragonpark.R.id.ok);
		frames(1000);
		click(com.vallalix.android.dragonpark.R.id.ok);
	}

	public Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the game's alert shown last. */
	public String alertText() {
		return ((TextView) latestDialog().findViewById(com.vallalix.android.dragonpark.R.id.alert_dialog_message)).getText().toString();
	}

	/** Moves the game's clock on by clockMillis, then lets the game run for runMillis. */
	public void advanceClock(long clockMillis, long runMillis) {
		WallClock clock = WallClock.getInstance();
		clock.setOffset(clock.getOffset() + clockMillis);
		frames(runMillis);
	}

	/** The running scene's child of that class. */
	@SuppressWarnings("unchecked")
	public static <T extends CCNode> T sceneChild(Class<T> type) {
		for (CCNode n : CCDirector.sharedDirector().getRunningScene().getChildren()) {
			if (type.isInstance(n)) {
				return (T) n;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in the scene");
	}

	/** The screens (nursery, battlebook, value pack...) open over the running scene, the last on top; null if it has none. */
	public static List<CCNode> screens() {
		for (CCNode n : CCDirector.sharedDirector().getRunningScene().getChildren()) {
			if (n instanceof ScreenLayer) {
				return n.getChildren();
			}
		}
		return null;
	}

	/** The screen on top. */
	public static CCNode topScreen() {
		List<CCNode> s = screens();
		return s.get(s.size() - 1);
	}

	/** Clicks a view of the dialog the game shows last. */
	public void click(int viewId) {
		View v = latestDialog().findViewById(viewId);
		v.performClick();
		frames(300);
	}

	/** Clicks the row of the latest dialog's list that shows the item named so (its toString or getName). */
	public void clickRow(String name) {
		android.widget.AdapterView<?> list = shownList();
		for (int i = 0; i < list.getCount(); i++) {
			// A row matches on its toString or, for a game object type, on its name.
			Object item = list.getItemAtPosition(i);
			if (name.equals(String.valueOf(item)) || item instanceof com.vallalix.android.tapzoo.game.GameObjectType
					&& name.equals(((com.vallalix.android.tapzoo.game.GameObjectType) item).getName())) {
				// The row's view is made anew from the adapter for the click.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				frames(300);
				return;
			}
		}
		throw new AssertionError("no row " + name + " in " + latestDialog());
	}

	/** The list of the dialog the game shows last. */
	public android.widget.AdapterView<?> shownList() {
		return findList(latestDialog().getWindow().getDecorView());
	}

	private static android.widget.AdapterView<?> findList(View v) {
		if (v instanceof android.widget.AdapterView) {
			return (android.widget.AdapterView<?>) v;
		}
		// A depth-first search; the first AdapterView found is returned, or null if there is none.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.widget.AdapterView<?> list = findList(((android.view.ViewGroup) v).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	public void stop() {
		server.stop();
		// Clearing the URL keeps a later test from reaching this test's stopped server.
		ZooConfig.serverUrl = null;
		// The game's crash reporter ends the process; it must not outlive this test's game.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}
}
