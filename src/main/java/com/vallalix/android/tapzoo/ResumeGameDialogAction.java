/*
 * Asks whether to load a server save that has more experience than the local game. Only an OK
 * callback is set, and it runs LoadSavedGameAction with this action's loader and farm data.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.dialog.AlertBuilder;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.ExperienceTable;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.persistence.RestoredPlayer;
import com.vallalix.android.tapzoo.server.FarmData;

final class ResumeGameDialogAction implements Runnable {
	final GameStateLoader loader;
	final RestoredPlayer savedGame;
	final FarmData farmData;
	
	@Override
	public void run() {
		String gameName = loader.activity.getString(R.string.app_name);
		ExperienceTable etable = ExperienceTable.getInstance();
		// The level shown is derived from the restored experience through ExperienceTable rather
		// than read from a stored level.
		int level = etable.getLevelForExperience(savedGame.experience);
		String savedCoins = Price.formatAmount(
				savedGame.coins, CurrencyType.coins);
		String savedStars = Price.formatAmount(
				savedGame.stars, CurrencyType.stars);
		AlertBuilder alertBuilder = new AlertBuilder(loader.activity);
		alertBuilder.setMessage("We've have found a previous " +
				gameName + " game of yours from Level "
				+ level + ", with " + savedCoins + " and " + savedStars +
				". Would you like us to load that game to your device?");
		alertBuilder.setOkCallback(new LoadSavedGameAction(this));
		alertBuilder.show();
	}
	ResumeGameDialogAction(GameStateLoader activity,
			RestoredPlayer savedGame, FarmData farmData) {
		this.loader = activity;
		this.savedGame = savedGame;
		this.farmData = farmData;
	}
}
