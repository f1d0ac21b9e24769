/*
 * Loads battle themes from a CSV table, one theme per row, into a map keyed by theme id, and
 * serves them by id. The no-argument constructor reads "Parameters/BattleThemes.csv" through the
 * image loader, while the Reader constructor accepts any source. getInstance keeps one shared
 * table, built on first use.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.StringUtils;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class BattleThemes {
    private static BattleThemes instance;
    Map<String, BattleTheme> themes = new HashMap<String, BattleTheme>();

    public BattleThemes() {
        this(ImageLoader.getInstance().openReader(
                "Parameters/BattleThemes.csv"));
    }

    public BattleThemes(final Reader reader) {
        loadThemes(reader);
    }

    private BattleTheme parseTheme(final CsvRow row) {
        // Column names must match the CSV header exactly, and they are passed in BattleTheme's
        // constructor order, with the prep frame last.
        return new BattleTheme(row.getString("themeId"),
                row.getString("yourDragonsImage"),
                row.getString("yourEnemyImage"),
                row.getString("battlePrepBackgroundImage"),
                row.getString("battleBackgroundImage"),
                row.getString("battlePrepFrameImage"));
    }

    private void loadThemes(final Reader reader) {
        CsvTable table = new CsvTable(reader);
        for (CsvRow row : table.getRows()) {
            addTheme(parseTheme(row));
        }
    }

    public static synchronized BattleThemes getInstance() {
        if (instance == null) {
            instance = new BattleThemes();
        }
        return instance;
    }

    protected void addTheme(BattleTheme newTheme) {
        // A row with a repeated theme id replaces the earlier theme.
        themes.put(newTheme.getId(), newTheme);
    }

    public BattleTheme getTheme(final String id, boolean assetLoader) {
        return StringUtils.getRequired("battleThemes", themes, id, assetLoader);
    }

    public BattleTheme getStandardTheme() {
        // The standard theme is looked up under the id "standard" with the flag false.
        return getTheme("standard", false);
    }
}
