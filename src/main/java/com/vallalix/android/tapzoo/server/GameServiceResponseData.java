/*
 * Jackson binds a reply's gameServiceResponse object onto these public fields and skips unknown
 * properties, and the getters return the fields as they are. The list and map fields start empty,
 * so a reply that omits them still yields empty collections rather than null.
 */
package com.vallalix.android.tapzoo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The gameServiceResponse object of a server reply. Times are in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GameServiceResponseData {
	/**
	 * In seconds, per the class note, so multiply by 1000 before comparing it with a millisecond
	 * clock.
	 */
	public long serverTime;
	public String messageTitle;
	public String messageText;
	public String serverMessageForUser;
	public String alertTwoButtonURLMessage;
	public String alertTwoButtonURLTitle;
	public String alertTwoButtonURLURL;
	public String fullScreenAd;
	public List<HashMap<String, String>> gemGames = new ArrayList<HashMap<String, String>>();
	public HashMap<String, Integer> levelsInOtherGames = new HashMap<String, Integer>();
	public int offerReceivedMoney;
	public int offerReceivedGold;
	public int iapSale;
	/**
	 * Sale end time, also in seconds.
	 */
	public long iapSaleEndTS;
	public GameStateData gameState;

	/** The saved game of a /myGameState reply. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class GameStateData {
		public long experience;
		/**
		 * Stays null when the reply carries no farm data, so callers must check before reading it.
		 */
		public FarmData farmData;
	}

	public GameStateData getGameState() {
		return gameState;
	}

	public List<HashMap<String, String>> getGemGames() {
		return gemGames;
	}

	public HashMap<String, Integer> getLevelsInOtherGames() {
		return levelsInOtherGames;
	}

	public String getMessageText() {
		return messageText;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public int getOfferReceivedMoney() {
		return offerReceivedMoney;
	}

	public int getOfferReceivedGold() {
		return offerReceivedGold;
	}

	public long getServerTime() {
		return serverTime;
	}

	public int iapSale() {
		return iapSale;
	}

	public long iapSaleEndTS() {
		return iapSaleEndTS;
	}
}
