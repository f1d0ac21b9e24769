package com.vallalix.android.tapzoo.descriptor;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper of the game database, the file named gameState.
 */
public abstract class SqlDatabaseHelper extends SQLiteOpenHelper {
	public SqlDatabaseHelper(Context context, int version) {
		// A higher version makes SQLiteOpenHelper call onUpgrade on an existing gameState file.
		super(context, "gameState", null, version);
	}
}
