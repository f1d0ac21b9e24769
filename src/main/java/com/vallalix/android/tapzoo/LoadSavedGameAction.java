/*
 * OK action of the resume-game dialog. The current database file is written to
 * GameStateLoader.savePath before the server farm data is restored and the activity relaunches.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.persistence.GameDatabase;

final class LoadSavedGameAction implements Runnable {
	final ResumeGameDialogAction resumeAction;
	@Override
	public void run() {
		GameDatabase.saveDatabaseFile(GameStateLoader.savePath,
				resumeAction.loader.activity.getApplicationContext());
		ZooActivity.restoreDatabaseAndRelaunch(
				resumeAction.farmData, resumeAction.loader.activity);
	}
	LoadSavedGameAction(ResumeGameDialogAction action) {
		this.resumeAction = action;
	}
}
