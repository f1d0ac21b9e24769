/*
 * Maps AnimalCage objects to rows of the animals table, keyed by the name column. Reads go through
 * readAnimal, which turns one cursor row in COLUMNS order into a cage via AnimalTypeRegistry.
 * Writes go through toContentValues and saveAnimal, which inserts a new row or updates the
 * existing one by name. upgrade builds and migrates the table one schema version at a time, and
 * addListener attaches an AnimalListener so later changes to a cage are written back through this
 * persister.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.GridPoint;

import java.util.ArrayList;
import java.util.List;

public class AnimalPersister extends TablePersister {

    /**
     * The order here fixes the cursor indexes used by readAnimal, from 0 for name to 5 for
     * is_grown, so adding or reordering a column means changing those indexes too.
     */
    private static final String[] COLUMNS =
            new String[] { "name", "x_position", "y_position", "lastHarvestTime", "count", "is_grown" };

    public AnimalPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return "animals";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int fromVersion) {
        // Each case applies one schema step for the given starting version; a version with no case
        // leaves this table untouched.
        switch (fromVersion) {
        // Version 1 creates the table without is_grown, which only appears at the version 47 step.
        case 1:
            List<FieldInfo> fields = new ArrayList<FieldInfo>();
            fields.add(new FieldInfo("name", ColumnType.VARCHAR255, "NULL", false));
            fields.add(new FieldInfo("x_position", ColumnType.INT, "NULL", false));
            fields.add(new FieldInfo("y_position", ColumnType.INT, "NULL", false));
            fields.add(new FieldInfo("lastHarvestTime", ColumnType.LONG, "NULL", false));
            fields.add(new FieldInfo("count", ColumnType.INT, "NULL", false));
            createTable(db, fields);
            break;
        case 45:
            ContentValues values =
                    toContentValues("Mixyn the Destructive", new GridPoint(2, 6), System.currentTimeMillis(), 1, false);
            // toContentValues always adds is_grown, but that column does not exist until the
            // version 47 step, so it is removed before this insert.
            values.remove("is_grown");
            db.insert(getTableName(), null, values);
            break;
        case 47:
            db.execSQL("alter table " + getTableName() + " add column is_grown int");
            break;
        case 54:
            //Copy the element names of all stored animals into the elements_seen table.
            List<String> elementsSeen = new ArrayList<String>();
            // Relies on readAnimal, so a stored name with no registered animal type throws there
            // and stops this step.
            Cursor cursor = db.query(getTableName(), COLUMNS, null, null, null, null, null, null);
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                AnimalCage animal = readAnimal(cursor);
                for (ElementType elementType : animal.getAnimalType().getCollectables()) {
                    // The contains check keeps each element name once: if two animals both collect
                    // the same element, only one row is inserted for it.
                    if (!elementsSeen.contains(elementType.getName())) {
                        elementsSeen.add(elementType.getName());
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            for (String elementName : elementsSeen) {
                ContentValues elementValues = new ContentValues();
                elementValues.put("elements_seen", elementName);
                db.insert("elements_seen", null, elementValues);
            }
            break;
        }
    }

    @Override
    public void persist(Object entity) {
        saveAnimal((AnimalCage) entity);
    }

    @Override
    public Object getInstance(Object primaryKey) {
        return findByName(primaryKey);
    }

    @Override
    protected void deleteRow(Object entity) {
        delete((AnimalCage) entity);
    }

    /**
     * Returns the cage stored under the given name, or null when no row matches; the key is cast
     * to String for the query argument.
     */
    public <K> AnimalCage findByName(K animalName) {
        AnimalCage cage = null;
        Cursor cursor = getDatabase().query(getTableName(), COLUMNS, "name = ?",
                new String[] { (String) animalName }, null, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            cage = readAnimal(cursor);
            cursor.close();
        }
        return cage;
    }

    /**
     * Inserts the animal, or updates its row if it is already stored.
     */
    public void saveAnimal(AnimalCage animalCage) {
        String animalName = animalCage.getName();
        // A null lookup by name is treated as "not stored yet", so the full row including name is
        // inserted; otherwise the row is updated with the name column left out.
        if (GameDatabase.getDefaultInstance().getDragon(animalName) == null) {
            ContentValues values = toContentValues(animalCage, true);
            getDatabase().insert(getTableName(), null, values);
        } else {
            ContentValues values = toContentValues(animalCage, false);
            getDatabase().update(getTableName(), values, "name = ?", new String[] { animalName });
        }
    }

    public List<AnimalCage> loadAll() {
        List<AnimalCage> animals = new ArrayList<AnimalCage>();
        Cursor cursor = getDatabase().query(getTableName(), COLUMNS, null, null, null, null, null, null);
        // Positions on the first row and then steps once per row; on an empty table getCount is 0
        // and the loop reads nothing.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            animals.add(readAnimal(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return animals;
    }

    protected void delete(AnimalCage animal) {
        getDatabase().delete(getTableName(), "name = ?", new String[] { animal.getName() });
    }

    /**
     * Registers an AnimalListener so each later change notification from this cage is written back
     * through save.
     */
    public void addListener(AnimalCage animal) {
        animal.addChangeListener(new AnimalListener(this, animal));
    }

    private ContentValues toContentValues(String typeName, GridPoint pos, long lastHarvestTime, int count,
            boolean isGrown) {
        ContentValues values = new ContentValues();
        // A null typeName leaves the name column out entirely, which lets an update keep the row's
        // key unchanged.
        if (typeName != null) {
            values.put("name", typeName);
        }
        values.put("x_position", pos.x);
        values.put("y_position", pos.y);
        values.put("lastHarvestTime", lastHarvestTime);
        values.put("count", count);
        values.put("is_grown", isGrown ? 1 : 0);
        return values;
    }

    /**
     * Expects the cursor on a row whose columns follow COLUMNS order; throws a RuntimeException
     * when the stored name does not resolve to an animal type.
     */
    private AnimalCage readAnimal(Cursor cursor) {
        String typeName = cursor.getString(0);
        int x = cursor.getInt(1);
        int y = cursor.getInt(2);
        long lastHarvestTime = cursor.getLong(3);
        int count = cursor.getInt(4);
        int isGrownInt = cursor.getInt(5);
        AnimalType type = AnimalTypeRegistry.getInstance().getAnimalType(typeName, true);
        if (type == null) {
            throw new RuntimeException("Could not find animal type named: " + typeName);
        }
        AnimalCage cage = new AnimalCage(type, new GridPoint(x, y), count, lastHarvestTime, isGrownInt != 0);
        return cage;
    }

    /**
     * The lastHarvestTime column is filled from getGrowStartTime, and readAnimal passes that
     * column back into the cage constructor in the same position.
     */
    public ContentValues toContentValues(AnimalCage animalCage, boolean includeTypeName) {
        return toContentValues(includeTypeName ? animalCage.getAnimalType().getName() : null, animalCage.getPosition(),
                animalCage.getGrowStartTime(), animalCage.getAnimalCount(), animalCage.hasGrown());
    }
}
