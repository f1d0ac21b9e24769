/*
 * Keeps the breeding slots in the nests table and rebuilds a BreedingSlots object from it. A write
 * replaces the whole table inside one transaction, deleting every row and inserting one per slot,
 * so after a successful write the table matches the saved collection. Reads go through
 * getInstance, which creates a fresh collection and fills it with loadAll; observe attaches a
 * NestChangeListener that saves on each slot change. Upgrades create the table with one locked row
 * and later reshape the seed rows.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.CooldownTimer;
import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.BreedingSlots;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence for the nest. Each row holds one breeding slot: its lock state and,
 * if occupied, the animal type and the time it hatches.
 */
public class NestPersister extends TablePersister {
	public NestPersister(SQLiteOpenHelper openHelper) {
		super(openHelper);
	}

	/**
	 * Writes only the lock flag; animalType stays null, so loadAll reads the row back as an
	 * unoccupied slot.
	 */
	private void insertLockRow(SQLiteDatabase db, boolean locked) {
		ContentValues values = new ContentValues();
		values.put("locked", locked ? "1" : "0");
		db.insert(getTableName(), null, values);
	}

	private int countRows(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.query(getTableName(), null, null, null, null, null, null);
			return cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion) {
		switch (oldVersion) {
			case 1:
				final List<FieldInfo> fields = new ArrayList<FieldInfo>();
				fields.add(new FieldInfo("locked", ColumnType.INT, "1", true));
				fields.add(new FieldInfo("animalType", ColumnType.VARCHAR255, null, true));
				fields.add(new FieldInfo("hatchAtTime", ColumnType.LONG, "0", true));

				createTable(db, fields);

				insertLockRow(db, true);
				break;
			// Seeding happens before the locked check: an empty table gets one unlocked and one
			// locked row, while a table with, say, three locked rows loses all of them and gets
			// one back, leaving unlocked rows as they are.
			case 29:
				// Initial slot count.
				if (countRows(db) == 0) {
					insertLockRow(db, false);
					insertLockRow(db, true);
				}
				// Keep a single locked slot.
				if (countLocked(db) > 1) {
					db.delete(getTableName(), "locked = ?", new String[]{"1"});
					insertLockRow(db, true);
				}
				break;
			case 48:
				// a single stored slot is replaced by one unlocked and one locked slot
				if (countRows(db) == 1) {
					db.delete(getTableName(), null, new String[]{});
					insertLockRow(db, false);
					insertLockRow(db, true);
				}
				break;
		}
	}

	/**
	 * Load all of the persisted breeding slots into the provided slots object.
	 * @param target The object to load all slots into.
	 */
	public void loadAll(BreedingSlots target) {
		AnimalTypeRegistry reg = AnimalTypeRegistry.getInstance();
		String[] projection = {"locked", "animalType", "hatchAtTime"};
		Cursor cursor = getDatabase().query(getTableName(), projection, null, null, null, null, null, null);
		// Columns are read by index in projection order: 0 is locked, 1 animalType, 2 hatchAtTime;
		// a locked value of exactly 1 marks the slot locked.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			BreedingSlot slot = new BreedingSlot(cursor.getInt(0) == 1);
			final String animalName = cursor.getString(1);
			// A null animal name means an empty slot; otherwise the type is looked up by name and
			// given a timer ending at the stored hatch time.
			if (animalName != null) {
				AnimalType adultAnimalType = reg.getAnimalType(animalName, false);
				long hatchAtTime = cursor.getLong(2);
				slot.attachOccupant(new CooldownTimer(adultAnimalType, hatchAtTime));
			}
			target.addSlot(slot);
			cursor.moveToNext();
		}
		cursor.close();
	}

	@Override
	protected void persist(Object instance) {
		replaceAll((BreedingSlots) instance);
	}

	/**
	 * Counts rows whose locked column is 1; the version 29 upgrade uses it.
	 */
	public int countLocked(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.query(getTableName(), null, "locked = ?", new String[]{"1"}, null, null, null);
			return cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public Object getInstance(Object instanceKey) {
		return createDefault(instanceKey);
	}

	protected void replaceAll(BreedingSlots slots) {
		try {
			// The delete and all inserts commit together; if anything throws before
			// setTransactionSuccessful, endTransaction rolls back and the previous rows remain.
			getDatabase().beginTransaction();
			String st = "delete from " + getTableName();
			getDatabase().execSQL(st);
			for (BreedingSlot slot : slots.getSlots()) {
				ContentValues values = new ContentValues();
				values.put("locked", slot.isLocked() ? 1 : 0);
				// Empty slots leave animalType and hatchAtTime unset, so the column defaults
				// apply: a null type and a hatch time of 0.
				if (slot.hasOccupant()) {
					CooldownTimer timer = slot.getOccupant();
					values.put("animalType", timer.getAnimal().getName());
					values.put("hatchAtTime", timer.getEndTime());
				}
				getDatabase().insert(getTableName(), null, values);
			}
			getDatabase().setTransactionSuccessful();
		} finally {
			getDatabase().endTransaction();
		}
	}

	public void observe(BreedingSlots nest) {
		nest.addObserver(new NestChangeListener(this, nest));
	}

	/**
	 * Create a default set of slot collection.
	 *
	 * @return A brand new slots object, loaded
	 */
	public <K> BreedingSlots createDefault(K key) {
		// The key is ignored; every call builds a new collection from the current table contents.
		BreedingSlots slots = new BreedingSlots();
		loadAll(slots);
		return slots;
	}

	@Override
	public String getTableName() {
		return "nests";
	}
}
