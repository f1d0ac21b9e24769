package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.persistence.RestoredPlayer;
import com.vallalix.android.tapzoo.server.FarmData;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Loads the server game state and offers to restore a saved game when the server asks for it.
 */
public class GameStateLoader {
	// The gameState backup file is named after the application name.
	static String savePath = "/sdcard/com.example.gameState" + "com.example.android.dragonpark"
			.substring("com.example.android.dragonpark".lastIndexOf(".")) + ".bak";
	// The activity we are loading for
	final ZooActivity activity;
	PrefsStore persistence;
    GameState gameState;

    public GameStateLoader(ZooActivity activity) {
    	this.activity = activity;
    	this.persistence = new PrefsStore(activity);
    }
    
	/**
	 * Makes network calls and blocks, so it must run off the UI thread.
	 */
	final void fetchGameState(final boolean reportProgress) {
		// Fetch the game state from server
		gameState = activity.createServer().getGameState(
				DeviceId.getCachedId(), reportProgress,
				persistence.getInstallReferrer(),
                GameDatabase.getDefaultInstance().createSettingsRecord().getExperience(), activity);
		if (gameState != null) {	
			gameState.getMessageText();
			String title = gameState.getMessageTitle();
			// This title marks that the server holds a saved game the user may load.
			if (title != null && title.equals("##PROMPTLOAD")) {
				// need to prompt for load dialog
				GameState savedGame =
				    new TapZooServer().getMyGameState(DeviceId.getCachedId());
				// store the farm data from the server to pass to the dialog
                FarmData farmData = savedGame != null ? savedGame.getFarmData() : null;
				// A restore is only offered when the server copy has more experience than the
				// local one.
				if(savedGame != null && savedGame.getExperience() >
				    GameDatabase.getDefaultInstance().createSettingsRecord().getExperience()) {
					RestoredPlayer restored =
					    ZooActivity.restoreFromDump(farmData, activity);
					if(restored != null) {
						// Only show dialog if integrity is verified
						if(restored.experience >
						    GameDatabase.getDefaultInstance().createSettingsRecord().getExperience()) { 
						    	ZooActivity.postToMain(
						    			new ResumeGameDialogAction(
						    			this, restored, farmData));
						}
					} else {
                        ErrorReporter.report(new ContinuableException(
                                "Unable to load and verify the integrity of " +
                                "the database fetched from the server."));
					}
				}
			}
		}
	}

	/**
	 * Fetches the game state on the background thread so that we don't block
	 * the UI.
	 */
	public void loadGameStateAsync(ShutdownAwareTask postLoadTask,
	                               boolean reportProgress) {
		TapZooLog.logInfo("lifecycle", "trying to load game state from server");
		new GameStateLoadTask(this, reportProgress, postLoadTask).execute();
	}
	
	/**
	 * Drops the loaded GameState.
	 */
	public void clearGameState() {
		gameState = null;
	}

	public GameState getLoadedGameState() {
		return gameState;
	}
}
