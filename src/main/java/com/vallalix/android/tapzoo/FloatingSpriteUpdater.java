/*
 * Scheduled callback that keeps moving a wave sprite to a random map edge point in the given
 * direction and replays its animation. The constructor registers this callback with the layer's
 * scheduler at interval 0, so the first move comes on the next tick. Each update then resets the
 * timer to a new random interval.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.scene.WaveSprite;

import java.util.Random;

import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.UpdateCallback;

class FloatingSpriteUpdater implements UpdateCallback {
	private final MapBackgroundLayer scene;
	private final Random random;
	private final WaveSprite sprite;
	private final CCTimer timer;
	private Direction target;

	public FloatingSpriteUpdater(MapBackgroundLayer scene, WaveSprite sprite,
			Direction target) {
		this.scene = scene;
		this.random = new Random();
		this.sprite = sprite;
		this.target = target;
		this.timer = scene.schedule(this, 0f);
	}

	/** Repositions the current target sprite and restarts the animation. */
	@Override
	public void update(float delta) {
		final GridPoint point = scene.getMap().randomEdgePoint(target);
		sprite.setPosition(point.toScreenPoint());
		sprite.startAnimation();
		// nextFloat lies in [0,1), so the next move comes between 1 and just under 2 seconds
		// later; a draw of 0.4 gives 1.4.
		timer.setInterval(1.0f + random.nextFloat());
	}

}
