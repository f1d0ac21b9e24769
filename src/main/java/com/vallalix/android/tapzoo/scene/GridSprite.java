package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.GridSize;
import com.vallalix.android.tapzoo.util.TapZooLog;

import org.cocos2d.layers.CCLayer;

/**
 * A graphical representation that is tied to a location in the zoo grid
 * 
 * This is primarily responsible for drawing the arrow overlays.
 * 
 * Also, the z-order of game objects is set here.
 */
public abstract class GridSprite extends BattleSprite {
	private GridObject host;
	private CCLayer gridLayer;
	private boolean gridShown = false;

	protected GridSprite(GridObject host) {
		this.host = host;
	}

	public void setGridShown(boolean gridShown) {
		this.gridShown = gridShown;

		// Nothing to draw on yet; the flag is still kept so getZOrder reflects it.
		if (getSprite()==null){
			TapZooLog.logInfo("GridSprite", "BaseSprite is null");
		} else if (gridShown) {
			GridSize size = getHost().getSize();
			int gridWidth = size.getGridWidth();
			if (gridLayer == null) {
				// Created once and reused while shown; width comes from the host's grid width.
				gridLayer = ArrowOverlayFactory.createArrowOverlay(gridWidth);

				gridLayer.setPosition(getSprite().getWidth() / 2, 0);
				getSprite().addChild(gridLayer);
				// Adding or removing the overlay changes getZOrder, so the sprite is reordered
				// each time.
				resetZOrder(getSprite());
			} 
		} else {
			if (gridLayer != null) {
				gridLayer.removeFromParentAndCleanup(true);
				gridLayer = null;
				resetZOrder(getSprite());
			}
		}
	}

	@Override
	public int getZOrder() {
		int z;
		if (gridShown) {
			// Puts the whole object above every grid-computed z-order while the overlay is shown.
			z = 10000001; // above grid lines
		} else {
			GridSize size = getHost().getSize();
			GridPoint gridPosition = getGridPosition();
			z = zOrderFor(size.getGridWidth(), size
					.getGridHeight(), gridPosition.x, gridPosition.y) + getDrawOrder();
		}
		return z;
	}

	/**
	 * Breaks ties between objects at the same depth: a higher order draws on top.
	 */
	public int getDrawOrder() {
		return 0;
	}

	public GridObject getHost() {
		return host;
	}
	
	public void refreshPosition() {
		setPosition(host.getBounds().getOrigin());
	}

	public boolean isGridShown() {
		return gridShown;
	}

}
