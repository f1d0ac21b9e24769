package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.AnimalType;

import java.util.ArrayList;
import java.util.List;

// Limited Time Offer Table
// Stores information about which special items have been shown in the past
// and how many times they have been shown.
public class LimitedTimeOfferTable extends TablePersister {
	private static final String[] COLUMNS = new String[] {"name", "count"};

	public LimitedTimeOfferTable(GameDatabase db) {
		super(db);
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion) {
		switch (oldVersion) {
		// Runs only when upgrading from exactly version 37; there is no break, so cases added
		// below would also run.
		case 37:
		List<FieldInfo> columns = new ArrayList<FieldInfo>();
		columns.add(new FieldInfo("name", ColumnType.VARCHAR255, "NULL", false));
		columns.add(new FieldInfo("count", ColumnType.INT, "NULL", false));
		createTable(db, columns);
		}
	}

	protected void saveOffer (ShownRecord shownRecord) {
		ContentValues values = new ContentValues();
		values.put("name", shownRecord.getShownItem().getName());
		values.put("count", shownRecord.getTimesShown());
		// Update the existing row; insert only when no row for this item exists yet.
		if (getDatabase().update(getTableName(), values, "name = ?",
				new String[]{shownRecord.getShownItem().getName()}) == 0) {
			getDatabase().insert(getTableName(), null, values);
		}
	}

	@Override
	protected void persist(Object shownRecord) {
		saveOffer((ShownRecord)shownRecord);
	}

	@Override
	public Object getInstance(Object animal) {
		return findOffer(animal);
	}

	// Find the ShownRecord for the given AnimalType
	public <K> ShownRecord findOffer (K animal) {
		AnimalType animalType = (AnimalType)animal;
		Cursor c = getDatabase().query(getTableName(), COLUMNS, 
				"name = ?", new String[]{animalType.getName()}, null, null, null, null);
		int count = 0;
		if (c.getCount() == 1) {
			c.moveToFirst();
			count = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		return new ShownRecord(animalType, count);
	}

	@Override
	public String getTableName() {
		return "limited_time_offer";
	}
}
