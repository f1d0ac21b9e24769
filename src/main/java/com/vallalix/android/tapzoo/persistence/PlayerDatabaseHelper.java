/*
 * Opens a backup player database through SQLiteOpenHelper and reads its single users row into a
 * RestoredPlayer. loadBackup builds the helper and lets getWritableDatabase run onCreate or
 * onUpgrade, which here only record flags and version numbers. It then clears analytics_events and
 * calls readRestoredPlayer. Any exception yields null, and the helper is always closed.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.Date;

/**
 * Database helper for opening a player database and reading the player from it.
 * 
 */
public class PlayerDatabaseHelper extends SQLiteOpenHelper {
	private static final String LOG_TAG = PlayerDatabaseHelper.class.getSimpleName();
	private boolean created = false;
	private boolean upgraded = false;
	private int oldVersion = -1;
	private int newVersion = -1;

	public PlayerDatabaseHelper(Context context, String dbName) {
		// The schema version comes from GameDatabase, so opening a file with an older stored
		// version makes getWritableDatabase call onUpgrade.
		super(context, dbName, null, GameDatabase.getDatabaseVersion());
	}

	/**
	 * Attempt to recover a player from a backup database
	 */
	public static RestoredPlayer loadBackup(Context context, String dbName) {
		PlayerDatabaseHelper loadDb = null;
		try {
			loadDb = new PlayerDatabaseHelper(context, dbName);
			SQLiteDatabase loadDB = loadDb.getWritableDatabase(); // triggers
																	// create
																	// or
																	// upgrades
			loadDB.delete("analytics_events", null, null);
			RestoredPlayer ret = readRestoredPlayer(loadDB);
			return ret;
		} catch (Exception e) {
			TapZooLog.logError(LOG_TAG, "Exception when validating database integrity", e);
			return null;
		} finally {
			if (loadDb != null) {
				loadDb.close();
			}
		}
	}

	/**
	 * Load up the restored data and return it as a RestoredPlayer object
	 */
	private static RestoredPlayer readRestoredPlayer(SQLiteDatabase loadDB) {
		RestoredPlayer ret = null;
		Cursor cursor = loadDB.query("users", null, null, null, null, null, null);
		// Zero rows leave ret null, more than one row throws, and exactly one row is copied. Both
		// dates are built from the stored millisecond values.
		if (cursor.getCount() == 0) {
		} else if (cursor.getCount() > 1) {
			throw new RuntimeException("multiple players in restore database");
		} else {
			ret = new RestoredPlayer();
			cursor.moveToFirst();
			ret.firstLogin = new Date(cursor.getLong(cursor
					.getColumnIndexOrThrow("first_login")));
			ret.lastLogin = new Date(cursor.getLong(cursor
					.getColumnIndexOrThrow("last_login")));
			ret.experience = cursor.getLong(cursor.getColumnIndexOrThrow("experience"));
			ret.coins = cursor.getLong(cursor.getColumnIndexOrThrow("coins"));
			ret.stars = cursor.getLong(cursor.getColumnIndexOrThrow("stars"));
		}
		return ret;
	}

	/**
	 * On initial creation of the db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		created = true;
	}

	/**
	 * On upgrade of the db
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		upgraded = true;
		this.oldVersion = oldVersion;
		this.newVersion = newVersion;
	}

}
