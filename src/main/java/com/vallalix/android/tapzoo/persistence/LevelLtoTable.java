/*
 * Keeps at most one expiring offer per animal in the level_lto table, keyed by the animal's name.
 * persist and saveOffer write an ExpiringOffer: they insert a row when findOffer finds none for
 * that name and update the row otherwise. getInstance and findOffer read a row back into an
 * ExpiringOffer, or return null when there is no row. upgrade creates the table only when the old
 * database version is 52.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.AnimalType;

import java.util.ArrayList;
import java.util.List;

public class LevelLtoTable extends TablePersister {
	private static final String[] COLUMNS = new String[] {"name", "expiretime"};

	public LevelLtoTable(SQLiteOpenHelper db) {
		super(db);
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion) {
		switch (oldVersion) {
		case 52:
			List<FieldInfo> columns = new ArrayList<FieldInfo>();
			columns.add(new FieldInfo("name", ColumnType.VARCHAR255, "NULL", false));
			columns.add(new FieldInfo("expiretime", ColumnType.LONG, "NULL", false));	
			createTable(db, columns);
		}
	}

	protected void saveOffer (ExpiringOffer expiringOffer) {
		ContentValues values = new ContentValues();
		values.put("name", expiringOffer.getOffer().getName());
		values.put("expiretime", expiringOffer.getExpireTimeMillis());
		// The lookup comes first so that a second save for the same animal replaces its expiry
		// time instead of adding a row; saving Lion with 1000 and then with 2000 leaves one row
		// holding 2000.
		if (findOffer(expiringOffer.getOffer()) == null) {
			getDatabase().insert(getTableName(), null, values);
		} else {
			getDatabase().update(getTableName(), values, "name = ?", 
					new String[] {expiringOffer.getOffer().getName()});
		}
	}
	
	@Override
	protected void persist(Object expiringOffer) {
		saveOffer((ExpiringOffer)expiringOffer);
	}

	@Override
	public Object getInstance(Object animal) {
		return findOffer(animal);
	}

	@Override
	public String getTableName() {
		return "level_lto";
	}
	
	// Find the ExpiringOffer for the given AnimalType, or null if none is stored
	public <K> ExpiringOffer findOffer (K animal) {
		AnimalType animalType = (AnimalType)animal;
		Cursor c = getDatabase().query(getTableName(), COLUMNS, 
				"name = ?", new String[]{animalType.getName()}, null, null, null, null);
		ExpiringOffer expiringOffer = null;
		// Only exactly one matching row yields an offer; zero rows, or more than one, give null.
		if (c.getCount() == 1) {
			c.moveToFirst();
			long expireTimeMillis = c.getLong(c.getColumnIndex("expiretime"));
			// The cursor is closed on both branches before returning, and the value is read from
			// it before the close.
			c.close();
			expiringOffer = new ExpiringOffer(animalType, expireTimeMillis);
		} else {
			c.close();
		}
		return expiringOffer;

	}
}
