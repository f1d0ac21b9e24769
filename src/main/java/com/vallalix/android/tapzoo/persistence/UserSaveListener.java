/*
 * PlayerListener bound to one PlayerData. Each onPlayerChanged call passes that player to the
 * UserPersister's save, as registered by addChangeListener.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.PlayerListener;

class UserSaveListener implements PlayerListener {
	final UserPersister persister;
	final PlayerData user;

	UserSaveListener(UserPersister persister, PlayerData player) {
		this.persister = persister;
		this.user = player;
	}

	@Override
	public void onPlayerChanged() {
		persister.save(user);
	}
}
