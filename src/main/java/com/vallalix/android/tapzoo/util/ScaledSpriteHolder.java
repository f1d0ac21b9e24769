/*
 * SpriteHolder that keeps a target size and rescales its sprite on each axis so its bounding box
 * matches that size.
 */
package com.vallalix.android.tapzoo.util;

import org.cocos2d.types.CGSize;

class ScaledSpriteHolder extends SpriteHolder implements ScalableTarget {

	private CGSize size;
	
	ScaledSpriteHolder(CGSize size) {
		this.size = size;
	}
	
	@Override
	public void scaleToSize() {
		// Multiplies the current scale by target over current box size; a 50-high box at scale 1
		// with target 100 gives scale 2.
		float yScale = size.height / (sprite.getBoundingBox().size.height) * sprite.getScaleY();
		sprite.setScaleY(yScale);

		float xScale = size.width / (sprite.getBoundingBox().size.width) * sprite.getScaleX();
		sprite.setScaleX(xScale);
	}
}
