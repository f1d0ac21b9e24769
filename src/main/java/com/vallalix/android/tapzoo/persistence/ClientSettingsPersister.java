/*
 * Keeps the client settings in a single-row client_settings table whose integer columns map onto
 * the six flags of an ObservableFlags. upgrade creates the table with one seeded row and then adds
 * one column per later version, each defaulting to 1. loadSettings reads that row into a new
 * ObservableFlags, saveSettings writes all six flags back across the table, and addListener wires
 * a ClientSettingsListener so flag changes are saved.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.ObservableFlags;

import java.util.ArrayList;
import java.util.List;

public class ClientSettingsPersister extends TablePersister {

    public ClientSettingsPersister(SQLiteOpenHelper helper) {
        super(helper);
        // Sets the inherited async flag to false for this persister.
        async = false;
    }

    @Override
    public String getTableName() {
        return "client_settings";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int fromVersion) {
        switch (fromVersion) {
        case 1:
            List<FieldInfo> fields = new ArrayList<FieldInfo>();
            fields.add(new FieldInfo("play_music", ColumnType.INT, "1", false));
            createTable(db, fields);
            // Seeds the single row that saveSettings later updates without a where clause.
            ContentValues values = new ContentValues();
            values.put("play_music", "1");
            db.insert(getTableName(), null, values);
            break;
        case 24:
            // Each later step adds one column with default 1, so the existing row reads as 1 for
            // it after the upgrade.
            db.execSQL("alter table client_settings add column clean_shutdown integer default 1");
            break;
        case 25:
            db.execSQL("alter table client_settings add column breeding_notifications_enabled integer default 1");
            break;
        case 26:
            db.execSQL("alter table client_settings add column harvest_notifications_enabled integer default 1");
            break;
        case 28:
            db.execSQL("alter table client_settings add column crossbreeding_notifications_enabled integer default 1");
            break;
        case 38:
            db.execSQL("alter table client_settings add column lto_notifications_enabled integer default 1");
        }
    }

    public void addListener(ObservableFlags clientSettings) {
        clientSettings.addObserver(new ClientSettingsListener(this, clientSettings));
    }

    protected void saveSettings(ObservableFlags clientSettings) {
        ContentValues values = new ContentValues();
        // Mapping used in both directions: play_music to locked, clean_shutdown to hidden,
        // breeding to selected, crossbreeding to highlighted, harvest to expanded, lto to dimmed.
        values.put("play_music", clientSettings.isLocked());
        values.put("clean_shutdown", clientSettings.isHidden());
        values.put("breeding_notifications_enabled", clientSettings.isSelected());
        values.put("crossbreeding_notifications_enabled", clientSettings.isHighlighted());
        values.put("harvest_notifications_enabled", clientSettings.isExpanded());
        values.put("lto_notifications_enabled", clientSettings.isDimmed());
        // A null where clause updates every row, which matches the single-row layout created in
        // upgrade.
        getDatabase().update(getTableName(), values, null, null);
    }

    @Override
    protected void persist(Object entity) {
        saveSettings((ObservableFlags) entity);
    }

    @Override
    public Object getInstance(Object primaryKey) {
        return loadSettings(primaryKey);
    }

    /**
     * The key is ignored; the settings row is found by reading the table's first row.
     */
    public ObservableFlags loadSettings(Object primaryKey) {
        String[] columns =
                new String[] { "play_music", "clean_shutdown", "breeding_notifications_enabled",
                        "harvest_notifications_enabled", "crossbreeding_notifications_enabled",
                        "lto_notifications_enabled" };
        // Column order here differs from saveSettings: index 3 is harvest and index 4 is
        // crossbreeding, read into expanded and highlighted to match how they are written.
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
        cursor.moveToFirst();
        ObservableFlags clientSettings = new ObservableFlags();
        // With no row, every flag defaults to true; with a row, only a stored value of exactly 1
        // counts as true.
        if (cursor.getCount() > 0) {
            clientSettings.setLocked(cursor.getInt(0) == 1);
            clientSettings.setHidden(cursor.getInt(1) == 1);
            clientSettings.setSelected(cursor.getInt(2) == 1);
            clientSettings.setExpanded(cursor.getInt(3) == 1);
            clientSettings.setHighlighted(cursor.getInt(4) == 1);
            clientSettings.setDimmed(cursor.getInt(5) == 1);
        } else {
            clientSettings.setLocked(true);
            clientSettings.setHidden(true);
            clientSettings.setSelected(true);
            clientSettings.setExpanded(true);
            clientSettings.setHighlighted(true);
            clientSettings.setDimmed(true);
        }
        cursor.close();
        return clientSettings;
    }

}
