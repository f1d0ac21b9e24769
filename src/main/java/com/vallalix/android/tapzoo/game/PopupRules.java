package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Per-level and per-animal popup rules from a CSV: a row either suppresses its popup or sets a
 * positive delay.
 */
public class PopupRules {
    private static PopupRules instance;

    private Set<String> levelSkips = new HashSet<String>();
    private Map<String, Integer> levelDelays = new HashMap<String, Integer>();
    private Set<String> adultSkips = new HashSet<String>();
    private Map<String, Integer> adultDelays = new HashMap<String, Integer>();

    public PopupRules() {
        loadRules(ImageLoader.getInstance().openReader("Parameters/Popups.csv"));
    }

    private void readRule(CsvRow csvRow, Set<String> skipSet, Map<String, Integer> delays) {
        // A skip row ignores its delay, and delays of zero or less are not stored.
        if (csvRow.getBoolean("skip")) {
            skipSet.add(csvRow.getString("value"));
        } else if (csvRow.getInt("delayMillis") > 0) {
            delays.put(csvRow.getString("value"), csvRow.getInt("delayMillis"));
        }
    }

    private void loadRules(Reader reader) {
        for (CsvRow csvRow : new CsvTable(reader).getRows()) {
            // A malformed row is reported and skipped so the remaining rows still load.
            try {
                String type = csvRow.getString("type").trim();
                if (type.length() == 0) {
                    continue;
                } else if (type.equals("level")) {
                    readRule(csvRow, levelSkips, levelDelays);
                } else if (type.equals("adult")) {
                    readRule(csvRow, adultSkips, adultDelays);
                }
            } catch (Throwable e) {
                ErrorReporter.reportThrowable(e);
            }
        }
    }

    public static PopupRules getInstance() {
        if (instance == null) {
            instance = new PopupRules();
        }
        return instance;
    }

    /**
     * Should the popup for the indicated level be shown.
     * @return <code>true</code> if the popup should be shown.
     */
    public boolean hasPopup(int level) {
        // Levels are matched by their decimal string, so the CSV values must be written the same
        // way.
        return !levelSkips.contains(String.valueOf(level));
    }

    /**
     * Return the delay between levelUp and displaying the popup 
     * or <code>0</code> if there is no delay.
     * @return delay in milliseconds.
     */
    public long getPopupDelay(int level) {
        Integer delay = levelDelays.get(String.valueOf(level));
        return delay == null ? 0 : delay.intValue();
    }

    /**
     * Should the indicated adult popup be shown.
     * @return <code>true</code> if the popup should be shown.
     */
    public boolean isAdultPopupEnabled(AnimalType animalType) {
        // A null type looks up the null key, which the set never holds, so the popup stays
        // enabled.
        return !adultSkips.contains(animalType == null ? null : animalType.getName());
    }

    /**
     * Return the delay between 'adulting' and displaying the popup or
     * <code>0</code> if there is no delay.
     * @return delay in milliseconds.
     */
    public long getAdultDelay(AnimalType animalType) {
        Integer delay = adultDelays.get(animalType == null ? null : animalType.getName());
        return delay == null ? 0 : delay.intValue();
    }

}
