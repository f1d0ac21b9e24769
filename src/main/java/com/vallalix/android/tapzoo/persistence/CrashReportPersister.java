/*
 * Stores crash reports as pairs of message and version text in the crash_reports table.
 * insertCrashReport adds one row per call, and createCrashReportFromKey reads every row back into
 * a new SeenPairTracker, marking each pair as seen. The table is built in the migration step for
 * version 31, which drops any earlier table of that name first, so rows written before that step
 * are lost when it runs.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.SeenPairTracker;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.ArrayList;
import java.util.List;

public class CrashReportPersister extends TablePersister {

	public CrashReportPersister(SQLiteOpenHelper db) {
		super(db);
	}

	/**
	 * The key is ignored. The query has no selection, so every row is read in the order the
	 * database returns it, and an empty table gives an empty tracker.
	 */
	public <K> SeenPairTracker createCrashReportFromKey(K key) {
		SeenPairTracker crashReports = new SeenPairTracker();

		String[] returnColumns = {"message", "version_id"};
		Cursor cursor = getDatabase().query(getTableName(), returnColumns, null, null, null, null, null, null);

		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				// Indexes 0 and 1 follow the order of returnColumns, so 0 is the message and 1 is
				// the version_id.
				crashReports.markSeen(cursor.getString(0), cursor.getString(1));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return crashReports;
	}

	@Override
	public void upgrade(SQLiteDatabase db, int version) {
		switch (version) {
			case 31: {
				TapZooLog.logInfo("migration", "About to drop crash_reports");
				db.execSQL("drop table if exists " + getTableName());
				List<FieldInfo> fields = new ArrayList<FieldInfo>();
				TapZooLog.logInfo("migration", "Finished dropping crash_reports");
				fields.add(new FieldInfo("message", ColumnType.TEXT, "NULL", false));
				fields.add(new FieldInfo("version_id", ColumnType.TEXT, "NULL", false));
				TapZooLog.logInfo("migration", "About to create crash_reports");
				createTable(db, fields);
				break;
			}
		}
	}

	// Crash reports are written through insertCrashReport.
	protected void writeCrashReport(SeenPairTracker crashReports) {}

	@Override
	protected void persist(Object o) {
		writeCrashReport((SeenPairTracker)o);
	}

	@Override
	public Object getInstance(Object key) {
		return createCrashReportFromKey(key);
	}

	@Override
	public String getTableName() {
		return "crash_reports";
	}

	/**
	 * No lookup is done before inserting, so reporting the same message and version twice stores
	 * two rows.
	 */
	public void insertCrashReport(String message, String versionId) {
		ContentValues cv = new ContentValues();
		cv.put("message", message);
		cv.put("version_id", versionId);
		getDatabase().insert(getTableName(), null, cv);
	}
}
