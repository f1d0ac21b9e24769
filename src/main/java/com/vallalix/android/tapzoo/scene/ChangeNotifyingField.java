/*
 * Wraps the three SpriteHolder sprite-loading calls so that, once each one finishes, the holder's
 * resulting sprite is passed to the owning HarvestableSprite's attachSprite.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.SpriteHolder;

class ChangeNotifyingField extends SpriteHolder {
	final HarvestableSprite owner;

	ChangeNotifyingField(HarvestableSprite owner) {
		this.owner = owner;
	}

	@Override
	public void applyTexture(String assetPath) {
		super.applyTexture(assetPath);
		// Runs after the superclass call so attachSprite receives the sprite that call produced.
		owner.attachSprite(sprite);
	}

	@Override
	public void loadSprite(String path) {
		super.loadSprite(path);
		owner.attachSprite(sprite);
	}
	
	@Override
	public void refreshTexture(String path) {
		super.refreshTexture(path);
		owner.attachSprite(sprite);
	}
}
