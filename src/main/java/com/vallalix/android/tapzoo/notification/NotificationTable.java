/*
 * Reads notification templates from a CSV table into a map keyed by notification name. A shared
 * instance is built on first use from Parameters/LocalNotifications.csv, opened through
 * ImageLoader.
 */
package com.vallalix.android.tapzoo.notification;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;

public class NotificationTable {
    private Map<String, LocalNotification> notifications =
        new HashMap<String, LocalNotification>();

    private static NotificationTable instance;

    public NotificationTable(Reader csv) {
        CsvTable csvTable = new CsvTable();
        csvTable.readFrom(csv);
        for (CsvRow csvRow : csvTable.getRows()) {
            LocalNotification notification = new LocalNotification(csvRow);
            // A later row with the same name replaces the earlier one.
            notifications.put(notification.getName(), notification);
        }
    }

    public static NotificationTable getInstance() {
        // Only the first call reads the file; later calls return the same table.
        if (instance == null) {
            ImageLoader loader = ImageLoader.getInstance();
            instance = new NotificationTable(
                loader.openReader("Parameters/LocalNotifications.csv"));
        }
        return instance;
    }

    public LocalNotification getNotification(String name) {
        // An unknown name returns null.
        return notifications.get(name);
    }
}
