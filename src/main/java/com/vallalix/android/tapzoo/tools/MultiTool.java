/*
 * All work happens when a touch is held, while touch begin, move and end do nothing. A hold is
 * checked first against the sprout's HUD icon in window coordinates, then against two bin areas
 * placed from the level's corners that open the shop, and only then against grid objects near the
 * touch. A found object is dispatched by type to harvest, trash or treasure handling, and
 * harvestable objects are further split by growth and harvest state.
 */
package com.vallalix.android.tapzoo.tools;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.BattleTreasure;
import com.vallalix.android.tapzoo.game.PresetCompositeMap;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.GridPointF;
import com.vallalix.android.tapzoo.game.GridRect;
import com.vallalix.android.tapzoo.game.HarvestableObject;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TrashItem;
import com.vallalix.android.tapzoo.scene.AchievementHudIcon;
import com.vallalix.android.tapzoo.scene.CoinRewardSprite;
import com.vallalix.android.tapzoo.scene.HarvestableSprite;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class MultiTool implements ToolBehavior {

	final ZooActivity activity;

	private final GameGrid gameGrid;

	private final PlayerData player;

	private GridObject selectedItem;

	public MultiTool(ZooActivity activity) {
		this.activity = activity;
		this.gameGrid = activity.getGameGrid();
		this.player = activity.getPlayer();
	}

	/**
	 * Returns the first object matching this mode, trying positions in list order and objects in
	 * the order getObjectsAt gives them; null when nothing matches.
	 */
	private GridObject findItemIn(SearchMode mode, List<GridPoint> positions) {
		for (GridPoint coords : positions) {
			for (GridObject item : gameGrid.getObjectsAt(coords)) {
				if (mode.matches(item))
					return item;
			}
		}
		return null;
	}

	/**
	 * Tap once to collect money.
	 */
	private void tapCollectible(HarvestableObject item) {
		// Branches are checked in order, so a growable cage is grown even if it could also be
		// harvested, and the casts in the infinite and harvested branches expect those objects to
		// be AnimalCage instances.
		if (item instanceof AnimalCage && ((AnimalCage) item).isGrowable()) {
			tapBuildingReady((AnimalCage) item);
		} else if (item.canHarvestNow()) {
			collectFromCollectible(item);
		} else if (item.isInfinite()) {
			// infinite items are buildings
			tapBuildingStorage((AnimalCage) item);
		} else if (item.isHarvested()) {
			tapBuilding((AnimalCage) item);
		} else {
			collectGold(item);
		}
	}

	private void tapTrash(final TrashItem trash) {
		if (trash == null) {
			ErrorReporter.report(new ContinuableException(
					"Trash was null in tapTrash"));
			return;
		}
		// The collected flag makes a repeated tap on the same trash do nothing, so it is removed
		// from the grid only once.
		if (!trash.isCollected()) {
			trash.markCollected();
			gameGrid.updateAndRemove(trash, player);
		}
	}

	private void tapTappable(final BattleTreasure tappable) {
		tappable.openTreasure(activity);
	}

	/*
	 * put rectangle in a semi-normalized form where size has positive fields.
	 */
	private void normalizeRect(CGRect r) {
		// Example: origin y 10 with height -4 becomes origin y 6 with height 4, covering the same
		// span; width is handled the same way.
		if (r.size.height < 0) {
			r.origin.y += r.size.height;
			r.size.height = -r.size.height;
		}
		if (r.size.width < 0) {
			r.origin.x += r.size.width;
			r.size.width = -r.size.width;
		}
	}

	private void collectFromCollectible(HarvestableObject collectible) {
		collectible.renderWith(player);

		CoinRewardSprite cs = (CoinRewardSprite) activity.getDirector()
				.getSprite(collectible);
		// The sprite lookup can return null, in which case only the sprite's collect call is
		// skipped and the harvest still happens.
		if (cs != null) {
			cs.collect();
		}

		activity.getSoundManager().playHarvestSound();

		collectible.collect(activity, gameGrid);
	}

	private void collectGold(HarvestableObject res) {
		if (res instanceof AnimalCage) {
			activity.getGameLayerHelper().showRewardPanel((AnimalCage) res);
		} else {
			// Remaining time is in milliseconds and integer division truncates, so 90500 becomes
			// 90 seconds.
			final long time = res.getTimeRemaining() / 1000L;
			final String message = "In " + TimeFormatter.formatSeconds(time)
					+ ", collect gold from your " + res.getName();

			activity.getGameLayerHelper().runOnGlThread(message);
		}
	}

	private void openShop() {
		activity.postTask(new OpenShopAction(this, activity));
	}

	private void tapBuildingReady(AnimalCage business) {
		business.grow();
		HarvestableSprite sprite = (HarvestableSprite) activity.getDirector()
				.getSprite(business);
		if (sprite != null) {
			sprite.onAnimalUpdated(business);
		}
	}

	private void tapBuildingStorage(AnimalCage business) {
		business.populate(activity);
		HarvestableSprite sprite = (HarvestableSprite) activity.getDirector()
				.getSprite(business);
		if (sprite != null) {
			sprite.onAnimalUpdated(business);
		}
	}

	private void tapBuilding(AnimalCage business) {
		activity.getGameLayerHelper().showRewardPanel(business);
	}

	@Override
	public void onTouchBegan(GridPointF touch) {
	}

	@Override
	public void onTouchMoved(GridPointF touch) {
	}

	/**
	 * Example: a bottom-right tile of (40, 30) gives a 6 by 7 rectangle whose origin is (40, 28).
	 */
	protected GridRect trashBinRect(GridPoint bottomRightTile) {
		return new GridRect(new GridPoint(bottomRightTile.x,
				bottomRightTile.y - 2.0F), 6, 7);
	}

	@Override
	public void onTouchEnded(GridPointF touch) {
	}

	/**
	 * Mirror of trashBinRect for the top-left corner: x is reduced by 2 instead of y, and the size
	 * is 7 by 6.
	 */
	protected GridRect sellBinRect(GridPoint topLeftTile) {
		return new GridRect(new GridPoint(topLeftTile.x - 2.0F, topLeftTile.y), 7,
				6);
	}

	@Override
	public void onTouchHeld(GridPointF touch) {
		// Checks run in order on each hold; a touch on the panel or a bin stops before the item
		// search.
		if (isTouchingPanel(touch)) {
			BattleTreasure sprout = activity.getGameGrid().findSprout();
			sprout.openTreasure(activity);
			return;
		}

		if (isTouchingTrashBin(touch)) {
			openShop();
			return;
		}

		final GridObject item = findItemAt(touch);
		// selectedItem is overwritten on every hold that reaches the search, with null when
		// nothing is found.
		selectedItem = item;

		if (item != null) {
			if (item instanceof HarvestableObject) {
				tapCollectible((HarvestableObject) item);
			} else if (item instanceof TrashItem) {
				tapTrash((TrashItem) item);
			} else if (item instanceof BattleTreasure) {
				tapTappable((BattleTreasure) item);
			}
		}
	}

	@Override
	public void cancel() {
	}

	@Override
	public boolean isDragging() {
		return false;
	}

	@Override
	public String getToolTipIcon() {
		return "ToolTips/multitool.png";
	}

	private boolean isTouchingPanel(GridPointF touchScreenSpace) {
		final BattleTreasure sprout = activity.getGameGrid().findSprout();
		if (sprout == null) {
			return false;
		}
		final AchievementHudIcon panel = sprout.getRenderer();
		if (panel == null) {
			return false;
		}
		final CCSprite icon = panel.getIcon();

		// A hidden icon never counts as touched, even when the touch lies inside its bounds.
		if (!icon.getVisible()) {
			return false;
		}

		// compare touch and icon bounds in window coordinates
		final CGPoint windowTouch = activity.getZooLayer()
				.convertToWindowSpace(touchScreenSpace);

		final CCNode parent = icon.getParent();
		final CGRect rect = convertRectToWindow(parent, icon.getBoundingBox());
		return rect.contains(windowTouch.x, windowTouch.y);
	}

	private boolean isTouchingTrashBin(GridPointF screenPoint) {
		final GridPoint gridPos = screenPoint.toGridPoint();
		final PresetCompositeMap map = gameGrid.getLevel();

		// Both bins are tested in grid coordinates derived from the level's corner points, so they
		// follow the map rather than the screen.
		return gridPos.isInside(sellBinRect(map.getTopLeftPoint()))
				|| gridPos.isInside(trashBinRect(map.getBottomRightPoint()));
	}

	GridObject findItemAt(CGPoint touchLocation) {
		GridPoint centerPosition = GridPoint.fromScreenPoint(touchLocation);

		// Searching the whole list once per mode means SearchMode's declaration order decides
		// priority: an object matching an earlier mode wins over one earlier in the position list
		// that matches a later mode.
		List<GridPoint> positions = gameGrid.getNeighbors(centerPosition, 13);

		for (SearchMode mode : SearchMode.values()) {
			final GridObject item = findItemIn(mode, positions);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Convert a rectangle in a node's coordinate space to the window's
	 * coordinate space by mapping two opposite corners into the window.
	 */
	CGRect convertRectToWindow(CCNode node, CGRect r) {
		final CGPoint topLeftInWindow = node.convertToWindowSpace(r.origin);
		final CGPoint bottomRightInWindow = node
				.convertToWindowSpace(CGPoint.ccp(r.origin.x + r.size.width,
						r.origin.y + r.size.height));
		final CGRect rect = CGRect.make(
				topLeftInWindow,
				CGSize.make(bottomRightInWindow.x - topLeftInWindow.x,
						bottomRightInWindow.y - topLeftInWindow.y));
		// If the conversion inverts an axis, the corner differences come out negative; normalizing
		// keeps the origin at the smaller corner and the size positive before the contains check.
		normalizeRect(rect);
		return rect;
	}

	@Override
	public boolean isActive() {
		return false;
	}

}
