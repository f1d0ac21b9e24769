package com.vallalix.android.tapzoo.server;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A saved game as the server holds it: totals, objects, and the database dump (Base64) if any.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FarmData {
	/**
	 * The annotation skips fields of the reply that this class does not hold, so they do not fail
	 * the parse.
	 */
	public boolean dbDump;
	public String dbFile;
	public int mapNumber;
	public long coins;
	public long gold;
	public long experience;
	/**
	 * Starts empty, so a reply without gameObjects gives an empty list, not null.
	 */
	public List<GameObjectData> gameObjects = new ArrayList<GameObjectData>();

	public boolean isDbDump() {
		return dbDump;
	}

	public String getDbFile() {
		return dbFile;
	}

	public int getMapNumber() {
		return mapNumber;
	}

	public List<GameObjectData> getGameObjects() {
		return gameObjects;
	}
}
