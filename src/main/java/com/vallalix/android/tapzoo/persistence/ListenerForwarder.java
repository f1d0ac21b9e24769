/*
 * Forwards an achievement's start and completion events to its AchievementPersister, which saves
 * the achievement on either event.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementListener;

/**
 * Delegates changes in Achievements to the database.
 */
class ListenerForwarder implements AchievementListener {
	@Override
	public void onStarted(Achievement2 o) {
		database.save(o);
	}

	@Override
	public void onCompleted(Achievement2 o) {
		database.save(o);
	}

	final AchievementPersister database;

	ListenerForwarder(AchievementPersister db) {
		database = db;
	}

}
