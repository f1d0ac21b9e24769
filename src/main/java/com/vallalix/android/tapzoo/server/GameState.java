/*
 * Wraps saved game data parsed from JSON and exposes the server response's fields through getters.
 * fromJson is the only way to build one, and it yields null for empty, corrupted or response-less
 * input, so each instance always holds a response. Farm-based results such as the player, staff,
 * map id and grid objects go through getFarmData, which is null when the response lacks game
 * state. Each call to getGameGrid, getPlayer or makeGridObjects builds fresh objects from the
 * stored data.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GameObjectFactory;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.HarvestableObject;
import com.vallalix.android.tapzoo.game.PlayerData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameState {

	/**
	 * Set once in the constructor; setIapSale is the only method that writes into it.
	 */
	SavedGameData savedGameData;

	private GameState(SavedGameData state) {
		savedGameData = state;
	}

	/**
	 * Create a GameState object by deserializing the json string.
	 * 
	 * @param jsonString
	 * @return null if jsonString is not present or really is not a saved game;
	 *         GameState object otherwise.
	 */
	public static GameState fromJson(String jsonString) {
		GameState gameState = null;
		// For example, "  {} " trims to "{}" and gives null without parsing.
		if (isContentPresent(jsonString)) {
			try {
				SavedGameData state = SavedGameData.fromJsonString(jsonString);
				// Parsed JSON without a gameServiceResponse object is treated like no saved game.
				if (state.gameServiceResponse != null) {
					gameState = new GameState(state);
				}
			} catch (IOException e) {
				// JSON serialized string is corrupted.
				// Treat it as no saved data.
			}
		}
		return gameState;
	}

	private GameServiceResponseData gameServiceResponse() {
		return savedGameData.gameServiceResponse;
	}

	/**
	 * null, an empty string and an empty object all count as no saved game; the reader ends every
	 * line with a newline, so surrounding whitespace is ignored.
	 */
	private static boolean isContentPresent(String jsonString) {
		return !(jsonString == null || jsonString.trim().length() == 0 || jsonString
				.trim().equals("{}"));
	}

	public String getAlertTwoButtonURLMessage() {
		return gameServiceResponse().alertTwoButtonURLMessage;
	}

	public String getAlertTwoButtonURLTitle() {
		return gameServiceResponse().alertTwoButtonURLTitle;
	}

	public String getAlertTwoButtonURLURL() {
		return gameServiceResponse().alertTwoButtonURLURL;
	}

	/**
	 * Returns 0 when the reply holds no game state.
	 */
	public long getExperience() {
		return gameServiceResponse().getGameState() != null ? gameServiceResponse()
				.getGameState().experience : 0;
	}

	public FarmData getFarmData() {
		return gameServiceResponse().getGameState() != null ? gameServiceResponse()
				.getGameState().farmData : null;
	}

	public String getFullScreenAd() {
		return gameServiceResponse().fullScreenAd;
	}

	public GameGrid getGameGrid() {
		return new GameGrid(this);
	}

	public List<HashMap<String, String>> getGemGames() {
		return gameServiceResponse().getGemGames();
	}

	public HashMap<String, Integer> getLevelsInOtherGames() {
		return gameServiceResponse().getLevelsInOtherGames();
	}

	public int getMapId() {
		return getFarmData().getMapNumber() + 3;
	}

	public String getMessageText() {
		return gameServiceResponse().getMessageText();
	}

	public String getMessageTitle() {
		return gameServiceResponse().getMessageTitle();
	}

	public int getOfferCoins() {
		return gameServiceResponse().getOfferReceivedMoney();
	}

	public int getOfferStars() {
		return gameServiceResponse().getOfferReceivedGold();
	}

	public PlayerData getPlayer() {
		// Coins, stars and experience come from the farm data, and the unlocked item names come
		// from getStaff.
		PlayerData player = new PlayerData();
		player.setCoins(getFarmData().coins);
		player.setStars(getFarmData().gold);
		player.setExperience(getFarmData().experience);
		player.setUnlockedItemNames(getStaff());
		return player;
	}

	public String getServerMessageForUser() {
		return gameServiceResponse().serverMessageForUser;
	}

	public long getServerTime() {
		return gameServiceResponse().getServerTime();
	}

	public long getServerTimeInSecs() {
		return gameServiceResponse().getServerTime();
	}

	List<String> getStaff() {
		List<String> recipes = new ArrayList<String>();
		// Keeps the names of game objects containing "Ranger", in farm order; duplicates stay.
		for (GameObjectData data : getFarmData().getGameObjects())
			if (data.name.contains("Ranger"))
				recipes.add(data.name);
		return recipes;
	}

	public int iapSale() {
		return gameServiceResponse().iapSale();
	}

	public long iapSaleEndTS() {
		return gameServiceResponse().iapSaleEndTS();
	}

	public List<GridObject> makeGridObjects() {
		List<GridObject> gridObjects = new ArrayList<GridObject>();
		for (GameObjectData data : getFarmData().getGameObjects()) {
			// The factory may return null, and such entries are dropped from the list.
			GridObject gridObject = GameObjectFactory.getInstance().create(data);
			if (gridObject != null) {
				if (gridObject.isMovable()) {
					// Movable objects get a fixed grow start time.
					((HarvestableObject) gridObject)
							.setGrowStartTime(9223372034707292160L);
				}
				gridObjects.add(gridObject);
			}
		}

		return gridObjects;
	}

	public void setIapSale(int iapSale) {
		gameServiceResponse().iapSale = iapSale;
	}
}
