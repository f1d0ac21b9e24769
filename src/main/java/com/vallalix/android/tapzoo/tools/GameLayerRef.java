package com.vallalix.android.tapzoo.tools;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.ParkCameraLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ItemPurchaseFlow;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.GameObjectType;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.GridPointF;
import com.vallalix.android.tapzoo.scene.PlacementListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * The park layer under the camera: owns the current tool and hands it the touches; drags and
 * pinches that move no item go to the camera. Its node space is the park's screen space.
 */
public class GameLayerRef extends CCLayer {
	/** Window pixels a finger may move and still count as a tap. */
	private static final float TAP_SLOP = 10;

	private final ZooActivity activity;
	private final ParkCameraLayer camera;
	private final PanZoomGestureHandler gestures;
	private final List<Resettable> resetListeners = new ArrayList<Resettable>();
	private ToolBehavior currentTool;
	private CGPoint touchStart;
	private CGPoint lastTouch;
	/**
	 * True while the current touch can still end as a tap; a second finger or a move beyond
	 * TAP_SLOP clears it.
	 */
	private boolean tap;
	/**
	 * The finger distance at the previous pinch step, used as the divisor of the next scale
	 * factor.
	 */
	private float lastSpan;

	public GameLayerRef(ZooActivity activity, ParkCameraLayer camera) {
		this.activity = activity;
		this.camera = camera;
		gestures = new PanZoomGestureHandler(this, camera);
		// After the HUD (2), which only claims touches on its own buttons.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 3, true);
	}

	public void setMode(DialogMode mode) {
		// The old tool is cancelled before the new one replaces it.
		cancelTool();
		if (mode == DialogMode.MOVE) {
			useTool(new MoveTool(activity));
		} else if (mode == DialogMode.NEIGHBOR) {
			useTool(new HomeTool());
		} else if (mode == DialogMode.SELL) {
			// The same HomeTool as neighbour mode, except that a tap sells what lies under it.
			useTool(new HomeTool() {
				@Override
				public void onTouchHeld(GridPointF touch) {
					sellAt(touch);
				}
			});
		} else {
			useTool(new MultiTool(activity));
		}
	}

	/**
	 * Starts placing a bought item at the sprout; the tool drops it and runs the purchase flow.
	 */
	public void placeItem(AbstractAnimal item, PlacementListener<? extends GridObject> listener,
			ItemPurchaseFlow flow) {
		cancelTool();
		PlacementTool tool = new PlacementTool(activity.getGameGrid(), activity.getDirector(), this,
				activity.getGameLayerHelper(), activity);
		tool.setItemSelector(listener);
		tool.setPlacementListener(flow);
		tool.init(item);
		useTool(tool);
	}

	public ToolBehavior getCurrentTool() {
		return currentTool;
	}

	public void addResetListener(Resettable listener) {
		resetListeners.add(listener);
	}

	/**
	 * Called when the board is refitted to a new level.
	 */
	public void reset() {
		for (Resettable listener : resetListeners) {
			listener.reset();
		}
	}

	private void cancelTool() {
		if (currentTool != null) {
			currentTool.cancel();
		}
	}

	private void useTool(ToolBehavior tool) {
		currentTool = tool;
		// The bottom icon always follows the installed tool.
		activity.getGameLayerHelper().setBottomIconSprite(tool.getToolTipIcon(), tool.isActive());
	}

	/**
	 * Sell mode: the first sellable object on the tapped tile leaves the grid and pays its value.
	 */
	private void sellAt(GridPointF touch) {
		for (GridObject item : activity.getGameGrid().getObjectsAt(touch.toGridPoint())) {
			GameObjectType type = item.getType();
			if (type != null && type.isSellable()) {
				activity.getGameGrid().removeObject(item);
				// getBuyPrice holds the row's sell-back price (zero when not sellable).
				activity.getPlayer().addPrice(type.getBuyPrice());
				return;
			}
		}
	}

	private GridPointF toPark(MotionEvent event) {
		return new GridPointF(convertTouchToNodeSpace(event));
	}

	private static CGPoint toWindow(MotionEvent event) {
		return CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	}

	private static float span(MotionEvent event) {
		// Distance between the first two pointers in window pixels: fingers 30 and 40 apart on the
		// two axes give 50.
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// A touch that starts with several fingers is never a tap and is not passed to the tool.
		tap = event.getPointerCount() == 1;
		if (!tap) {
			lastSpan = span(event);
			return true;
		}
		touchStart = lastTouch = toWindow(event);
		// setMode or placeItem must have set currentTool before the first touch.
		currentTool.onTouchBegan(toPark(event));
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint window = toWindow(event);
		// A dragging tool takes every move, so moving an item never pans or zooms the park.
		if (currentTool.isDragging()) {
			currentTool.onTouchMoved(toPark(event));
		} else if (event.getPointerCount() > 1) {
			float span = span(event);
			// A span of 198 after 180 gives a scale factor of 1.1, focused midway between the
			// fingers.
			GestureEvent gesture = new GestureEvent(span / lastSpan, (event.getX(0) + event.getX(1)) / 2,
					(event.getY(0) + event.getY(1)) / 2);
			lastSpan = span;
			gestures.onPan(gesture);
			gestures.onScale(gesture);
		} else if (lastTouch != null) {
			// One finger with nothing being dragged pans the camera by the window distance since
			// the last move.
			camera.panBy(window.x - lastTouch.x, window.y - lastTouch.y);
		}
		// With a start at (100,100), a finger at (106,108) is 10 pixels away and still a tap; a
		// finger at (107,108) is not.
		tap = tap && touchStart != null
				&& Math.hypot(window.x - touchStart.x, window.y - touchStart.y) <= TAP_SLOP;
		lastTouch = window;
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			gestures.onGestureEnd(new GestureEvent(1, event.getX(), event.getY()));
			// Clearing lastTouch makes the remaining finger's first move only set a new reference,
			// so the camera does not jump.
			lastTouch = null;
			return true;
		}
		GridPointF point = toPark(event);
		if (tap) {
			// A tap reaches onTouchHeld before onTouchEnded.
			currentTool.onTouchHeld(point);
		}
		currentTool.onTouchEnded(point);
		tap = false;
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// A cancelled touch never counts as a tap, and the tool gets no end call.
		tap = false;
		return true;
	}
}
