package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.ChangeListener;

class RefreshListener implements ChangeListener {
	final CoinRewardSprite owner;

	RefreshListener(CoinRewardSprite owner) {
		this.owner = owner;
	}

	@Override
	public void notifyChanged() {
		// Position and visibility are only refreshed once the sprite exists, since changes can
		// arrive before it does.
		if (owner.getSprite() != null) {
			// extra check since
			// the callback can be
			// called before the sprite is ready
			owner.refreshPosition();
			owner.updateVisibility();
		}
	}
}
