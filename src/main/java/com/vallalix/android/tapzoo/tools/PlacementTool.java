/*
 * Creates a new object from the chosen AbstractAnimal and lets the user drag it into place. init
 * stores the builder and simulates a touch start at the sprout's position, which creates the
 * object, its sprite and a DragController; touch moves drag it, and a touch end adds it to the
 * grid, drops it and consults the purchase flow. placedItem and dragger mark an ongoing placement,
 * and both are cleared on drop or cancel.
 */
package com.vallalix.android.tapzoo.tools;

import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.GridLayer;
import com.vallalix.android.tapzoo.HudLayer;
import com.vallalix.android.tapzoo.ParkCameraLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ItemPurchaseFlow;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.BattleTreasure;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.GridPointF;
import com.vallalix.android.tapzoo.game.PlacementState;
import com.vallalix.android.tapzoo.scene.DragController;
import com.vallalix.android.tapzoo.scene.GridSprite;
import com.vallalix.android.tapzoo.scene.PlacementListener;
import com.vallalix.android.tapzoo.util.ErrorReporter;

/**
 * A tool that creates new objects that the user can then move around.
 */
public class PlacementTool implements ToolBehavior {

	private ZooActivity activity;

	protected GridObject placedItem;

	protected GridSprite placedView;

	private final GameGrid gameGrid;

	private final GridLayer itemFactory;

	protected DragController dragger;

	private PlacementListener<? extends GridObject> itemSelector;

	private AbstractAnimal itemPlacer;

	private final GameLayerRef toolSwitcher;

	private final HudLayer toolTipBar;

	private ItemPurchaseFlow placementListener;

	public PlacementTool(GameGrid grid, GridLayer gridView,
			GameLayerRef toolHUD, HudLayer toolTipBar, ZooActivity activity) {
		this.activity = activity;
		this.gameGrid = grid;
		this.itemFactory = gridView;
		this.toolSwitcher = toolHUD;
		this.toolTipBar = toolTipBar;
		toolTipBar.showMessage("Drag to move.  Double tap to confirm.");
	}

	public void setItemSelector(PlacementListener<? extends GridObject> itemSelector) {
		this.itemSelector = itemSelector;
	}

	public void setPlacementListener(ItemPurchaseFlow placementListener) {
		this.placementListener = placementListener;
	}

	@Override
	public void onTouchBegan(GridPointF touchPoint) {
		if (placedItem != null) {
			return;
		}
		// itemPlacer must have been set by init before the first touch; each new placement builds
		// a fresh object, starting in the NEVER_PLACED state.
		placedItem = itemPlacer.createView(gameGrid);

		placedItem.setPlacementState(PlacementState.NEVER_PLACED);
		placedView = itemFactory.getOrCreateSprite(placedItem);

		placedView.setGridShown(true);
		dragger = new DragController(placedView, gameGrid, itemFactory);
		dragger.setPlaceListener(this.itemSelector);

		dragger.drag(touchPoint.x, touchPoint.y);

		GridPoint pos = placedView.getGridPosition();

		final ParkCameraLayer listener = activity.getZooView().getBoardLayer();
		if (listener != null && pos != null) {
			listener.centerOnTile(pos);
		}
	}

	@Override
	public void onTouchMoved(GridPointF touch) {
		if (dragger != null && placedView != null) {
			placedView.setGridShown(true);
			dragger.drag(touch.x, touch.y);
		}
	}

	public void init(AbstractAnimal builderClass) {
		this.itemPlacer = builderClass;

		try {
            BattleTreasure sprout = gameGrid.findSprout();
            // Any throwable here, including one from a missing sprout, is reported and swallowed,
            // leaving the tool without a placed item until the next touch start.
            this.onTouchBegan(sprout.getPosition().toScreenPosition());

        } catch (Throwable e) {
            ErrorReporter.reportThrowable(e);
        }
	}

	@Override
	public void onTouchEnded(GridPointF touch) {
		if (dragger != null) {
			// The object joins the grid before the drag controller drops its sprite.
			gameGrid.addObject(placedItem);
			dragger.drop();
			this.dragger = null;
			placedItem = null;

			if (placementListener != null) {
				placementListener.recordAttempt();
				// A successful purchase keeps this tool current, so the next touch start builds
				// another object; a failed one, or having no flow at all, returns to the multi
				// tool.
				if (!placementListener.tryPurchase()) {
					toolSwitcher.setMode(DialogMode.MULTI);
					toolTipBar.hideMessagePanel();
				}
			} else {
				toolSwitcher.setMode(DialogMode.MULTI);
				toolTipBar.hideMessagePanel();
			}
		}

		// Camera centering and the finish alarm run on every touch end, even when no drag was in
		// progress.
		final ParkCameraLayer listener = activity.getZooView().getBoardLayer();
		if (listener != null) {
			listener.centerOnTile(touch.toGridPoint());
		}

        gameGrid.scheduleFinishAlarm(activity);
	}

	@Override
	public void onTouchHeld(GridPointF touch) {
	}

	@Override
	public void cancel() {
        this.toolTipBar.hideMessagePanel();
		// The message panel is hidden even when nothing is being placed.
		if (dragger != null) {
			dragger.cancel();

			this.dragger = null;
			placedItem = null;
		}
	}

	@Override
	public boolean isDragging() {
		return placedItem != null;
	}

	@Override
	public String getToolTipIcon() {
        // With the toggle on, the icon comes from the builder, so init must have run before this
        // is asked.
        return FeatureToggle.DynamicPlacementIcon.enabled ? itemPlacer.getImagePath2() : "UIElements/pawprint_Icon_new.png";
	}

	@Override
	public boolean isActive() {
		return true;
	}
}
