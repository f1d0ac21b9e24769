/*
 * Stores each achievement's progress as one row keyed by achievement id, and rebuilds achievement
 * objects from those rows by looking up their definitions in the shared AchievementRegistry.
 * Writes come through the base class's save, which ends in persist and then upsert: an update by
 * id that falls back to an insert when no row matched. The schema is built in three upgrade steps,
 * and reading expects the columns added at versions 32 and 35 to exist. Single-key lookup is not
 * offered, so the table is only read whole through loadAll.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementData;
import com.vallalix.android.tapzoo.game.AchievementDefinition;
import com.vallalix.android.tapzoo.game.AchievementRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AchievementPersister extends TablePersister {
	public AchievementPersister(SQLiteOpenHelper helper) {
		super(helper);
	}

	/**
	 * Builds one achievement from the cursor's current row, taking its definition from the
	 * registry by the stored id.
	 */
	private Achievement2 readAchievement(AchievementData data, Cursor dataCursor) {
		AchievementDefinition def = AchievementRegistry.getInstance().getById(dataCursor.getString(dataCursor.getColumnIndex("achievement_id")));
		Achievement2 result = new Achievement2(def, data);
		// activated_at feeds the completion time and map_level_at_activation the baseline
		// progress; rows written before those columns were added read back as 0 for both, from the
		// column defaults.
		result.setCompletionTime(dataCursor.getLong(dataCursor.getColumnIndex("activated_at")));
		result.setBaselineProgress(dataCursor.getInt(dataCursor.getColumnIndex("map_level_at_activation")));
		// Any nonzero value in complete means true, matching the 1 or 0 that upsert writes.
		result.setComplete(dataCursor.getInt(dataCursor.getColumnIndex("complete")) != 0);
		return result;
	}

	private void createInitialTable(SQLiteDatabase db) {
		createTable(db, Arrays.asList(new FieldInfo[] {
				new FieldInfo("achievement_id", ColumnType.VARCHAR255, null, false),
				new FieldInfo("complete", ColumnType.INT, "0", false) }));
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion) {
		// Each case is one schema step from the given old version, and a version without a case
		// changes nothing here; for example, an upgrade from 32 adds activated_at with default 0.
		switch (oldVersion) {
		case 30:
			createInitialTable(db);
			break;
		case 32:
			db.execSQL("alter table " + getTableName() + " add column activated_at " + ColumnType.LONG + " default 0");
			break;
		case 35:
			db.execSQL("alter table " + getTableName() + " add column map_level_at_activation " + ColumnType.INT + " default 0");
			break;
		}
	}

	public <K> Achievement2 fetchOne(K instanceKey) {
		// Always throws, and getInstance routes here, so loadInstance on this persister fails as
		// well.
		throw new RuntimeException("Should use getInstance with multiple args for Achievement");
	}

	/**
	 * Get all of the achievements in the database, linking them to the gameData
	 * object
	 */
	public List<Achievement2> loadAll(AchievementData gameData) {
		SQLiteDatabase db = getDatabase();
		// A null column list selects every column, so each getColumnIndex lookup in
		// readAchievement finds its field.
		Cursor dataCursor = db.query(getTableName(), null, null, null, null, null, null, null);
		List<Achievement2> achievements = new ArrayList<Achievement2>(dataCursor.getCount());
		// Rows are visited by absolute position from 0 to count minus one; an empty table gives an
		// empty list.
		for (int i = 0; i < dataCursor.getCount(); i++) {
			dataCursor.moveToPosition(i);
			Achievement2 a = readAchievement(gameData, dataCursor);
			achievements.add(a);
		}
		dataCursor.close();
		return achievements;
	}

	@Override
	protected void persist(Object instance) {
		upsert((Achievement2) instance);
	}

	@Override
	public Object getInstance(Object instanceKey) {
		return fetchOne(instanceKey);
	}

	/**
	 * Update or insert the provided achievement into the database - id, completion
	 * flag, activation time and map level at activation
	 * 
	 * @param a The affected achievement
	 */
	protected void upsert(Achievement2 a) {
		ContentValues values = new ContentValues();
		values.put("achievement_id", a.getId());
		values.put("complete", a.isComplete() ? 1 : 0);
		values.put("activated_at", a.getCompletionTime());
		values.put("map_level_at_activation", a.getBaselineProgress());
		final String whereClause = "achievement_id = ?";
		final String[] whereArgs = {a.getId()};
		// The update matches by achievement_id; a result of 0 rows means this id has never been
		// stored, so the same values are inserted, keeping one row per id while all writes go
		// through here.
		int rows = getDatabase().update(getTableName(), values, whereClause, whereArgs);
		if (rows == 0) {
			getDatabase().insert(getTableName(), null, values);
		}
	}

	public void observe(Achievement2 a) {
		a.addListener(new ListenerForwarder(this));
	}

	@Override
	public String getTableName() {
		return "achievements";
	}

}
