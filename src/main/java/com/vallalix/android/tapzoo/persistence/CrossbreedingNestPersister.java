/*
 * Persists crossbreeding slots in the crossbreeding_nests table through the row handling inherited
 * from NestPersister. upgrade creates the table at version 27 with one locked row. createDefault
 * and getInstance both ignore the key and go through create, which builds a new
 * CrossbreedingSlotCosts and fills it with loadAll, so each call yields a fresh object reflecting
 * the stored rows.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.BreedingSlots;
import com.vallalix.android.tapzoo.game.CrossbreedingSlotCosts;

import java.util.ArrayList;
import java.util.List;

public class CrossbreedingNestPersister extends NestPersister {

    public CrossbreedingNestPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return "crossbreeding_nests";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int fromVersion) {
        switch (fromVersion) {
        case 27:
            List<FieldInfo> fields = new ArrayList<FieldInfo>();
            fields.add(new FieldInfo("locked", ColumnType.INT, "1", true));
            // animalType is given a null default, so a row stays empty until a type is stored in
            // it.
            fields.add(new FieldInfo("animalType", ColumnType.VARCHAR255, null, true));
            fields.add(new FieldInfo("hatchAtTime", ColumnType.LONG, "0", true));
            createTable(db, fields);
            // Seeds one row with locked set to 1, so a new table starts with a single locked slot.
            ContentValues values = new ContentValues();
            values.put("locked", "1");
            db.insert(getTableName(), null, values);
            break;
        }
    }

    @Override
    public <K> BreedingSlots createDefault(K primaryKey) {
        return create(primaryKey);
    }

    @Override
    public Object getInstance(Object primaryKey) {
        // Each call builds a new object, so two calls never return the same instance.
        return create(primaryKey);
    }

    /**
     * The key is ignored. Each call builds a new CrossbreedingSlotCosts and loads the stored slots
     * into it through NestPersister.
     */
    public <K> CrossbreedingSlotCosts create(K primaryKey) {
        CrossbreedingSlotCosts nest = new CrossbreedingSlotCosts();
        loadAll(nest);
        return nest;
    }

}
