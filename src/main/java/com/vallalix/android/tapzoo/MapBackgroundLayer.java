/*
 * Cocos2d layer holding the scenery under the park: a repeating forest background, island decor,
 * optional waves and, when animated, north and east land sprites. A MapStateObserver calls
 * reloadMap at construction and on each level change. A rebuild happens only for a different level
 * that has a CSV path.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.IslandTileLayer;
import com.vallalix.android.tapzoo.game.PresetCompositeMap;
import com.vallalix.android.tapzoo.scene.SpriteCache;
import com.vallalix.android.tapzoo.scene.WaveSprite;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CCTexParams;
import org.cocos2d.types.CGPoint;

public class MapBackgroundLayer extends CCLayer {
	/**
	 * The currently loaded map.  Can be null!
	 */
	private PresetCompositeMap map;
    
	// Number of wave rounds added so far and the number to add.
	int wavesIndex = 0;
	int wavesCount = 0;

	private final boolean animated;
	final CCSprite northLand;
	final CCSprite eastLand;
	private final CCSprite mapBackground;

	/**
	 * Reloads the map each time the underlying map state listener detect that
	 * the GameGrid level has changed.
	 */
	MapStateObserver mapListener;	

	public MapBackgroundLayer(GameGrid map, boolean animated) {
		this.animated = animated;
		this.northLand = SpriteCache.getInstance().makeSprite("Waves/land_north.png");
		this.eastLand = SpriteCache.getInstance().makeSprite("Waves/land_east.png");
		mapBackground = CCSprite.sprite("Atlases/4bpp/MapForest.png");
		mapListener = new MapStateObserver(this);
		mapListener.setMap(map);
	}

	void reloadMap(GameGrid model) {
		if (model.getLevel().equals(getMap()) == false) {
			map = model.getLevel();
			// A level without a CSV path is still stored as the current map, but the existing
			// children and schedules stay in place.
			if (getMap().getCsvPath() != null) {
				removeAllChildren(true);
				unscheduleAllSelectors();
				if (mapBackground != null) {
					// The background is detached without cleanup and re-added first, so decor and
					// waves added afterwards draw over it at equal z.
					mapBackground.removeFromParentAndCleanup(false);
					addChild(mapBackground);
				}
				addLandDecor();
				initWaves();
				scheduleLandPlacement();
			}
		}
	}

    private void initWaves() {
        // add the waves
		if (FeatureToggle.Waves.enabled) {
			wavesIndex = 0;
			wavesCount = getMap().getMapId() + 1;
			addWaves();
		}
    }

	private void addWaves() {
		// Four segments are added per round until the index reaches mapId + 1, so mapId 2 (count
		// 3) adds 4 segments and mapId 4 (count 5) adds 8.
		while (wavesIndex < wavesCount) {
			addWaveSegment(Direction.north);
			wavesIndex++;
			addWaveSegment(Direction.south);
			wavesIndex++;
			addWaveSegment(Direction.east);
			wavesIndex++;
			addWaveSegment(Direction.west);
			wavesIndex++;
		}
	}

	private void scheduleLandPlacement() {
		// Non-animated layers never add the north and east land sprites.
		if (animated) {
			schedule(new LandPositionUpdate(this));
		}
	}

	private void addLandDecor() {
		new IslandTileLayer(getMap()).addSprites(this);
	}

	private void addWaveSegment(Direction dir) {
		WaveSprite wavePiece = new WaveSprite(dir);
		wavePiece.moveToParent(this);
		new FloatingSpriteUpdater(this, wavePiece, dir);
	}

	public void updateBackground(ParkCameraLayer cameraLayer) {
		CGPoint min = cameraLayer.getMinBounds();
		CGPoint max = cameraLayer.getMaxBounds();
		// Repeat wrapping makes the texture tile across a rect larger than the image instead of
		// stretching.
		mapBackground.getTexture().setTexParameters(new CCTexParams(
				GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_REPEAT));
		mapBackground.setPosition(min.x, -min.y);
		// The size is four times the span of the bounds: min (-500,-300) and max (700,400) give
		// 4800 by 2800.
		float width = 4 * (Math.abs(min.x) + Math.abs(max.x));
		float height = 4 * (Math.abs(min.y)  + Math.abs(max.y));
		mapBackground.setContentSize(width, height);

		mapBackground.setTextureRect(0, 0, width, height, false);
	}
	
	public PresetCompositeMap getMap() {
		return map;
	}
}
