/*
 * Loads battlebook themes from a CSV table, one per row, and keeps them keyed by theme id so that
 * sets can look them up. Each row's image names pass through unchanged, and its bgColor hex string
 * is parsed into an RGBA color. The default instance reads the bundled table on the first
 * getInstance call, which BattlebookSetRegistry triggers while resolving each set's theme.
 */
package com.vallalix.android.tapzoo.game;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.types.ccColor4B;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.StringUtils;

/**
 * Contains the list and properties of all of the color themes available for the
 * battlebook.
 *
 */
public class BattlebookThemeRegistry {

    /**
     * Keyed by theme id; a repeated id keeps the last row.
     */
    Map<String, BattlebookTheme> themes = new HashMap<String, BattlebookTheme>();
    
    public BattlebookThemeRegistry() {
        this(ImageLoader.getInstance().openReader(
                "Parameters/BattlebookThemes.csv"));
    }

    public BattlebookThemeRegistry(Reader table) {
        loadThemes(table);
    }
    
    private void loadThemes(Reader table) {
        for (CsvRow row : new CsvTable(table).getRows()) {
            // Create Theme
            register(parseTheme(row));
        }
    }
    
    
    private ccColor4B parseColor(String encodedColor) {
        // Starts as opaque white, so a six-digit color keeps alpha 255.
        ccColor4B color = ccColor4B.ccc4(255, 255, 255, 255);
        try {
            // Allows #RRGGBB and #RRGGBBAA
            String reformat = encodedColor.replaceAll("#?([0-9A-F]{2})","$1,");
            String[] pieces = reformat.split(",");
            color.r = Integer.parseInt(pieces[0],16);
            color.g = Integer.parseInt(pieces[1],16);
            color.b = Integer.parseInt(pieces[2],16);
            // A fourth pair sets alpha; "#FF800080" gives a=128.
            if (pieces.length>3) {
                color.a = Integer.parseInt(pieces[3],16);
            }
            return color;
        }
        catch(RuntimeException e) {
            // Any parse error reaches the constructor, so a single bad color stops the whole table
            // from loading.
            throw e;
        }
    }
    
    
    private BattlebookTheme parseTheme(CsvRow row) {
        BattlebookTheme result = new BattlebookTheme(
                row.getString("themeId"),
                row.getString("panelImage"),
                row.getString("frameImage"),
                row.getString("relicEarnedImage"),
                row.getString("relicEmptyImage"),
                row.getString("rowSelectedImage"),
                row.getString("rowImage"),
                row.getString("rewardsTitleImage"),
                row.getString("requirementsTitleImage"),
                parseColor(row.getString("bgColor"))
                );
                
        return result;
    }


    private static BattlebookThemeRegistry instance;


    /**
     * Built lazily on the first call; synchronized so that only one instance is created.
     */
    public static synchronized BattlebookThemeRegistry getInstance() {
        if (instance == null) {
            instance = new BattlebookThemeRegistry();
        }
        return instance;
    }


    protected void register(BattlebookTheme theme) {
        this.themes.put(theme.getId(), theme);
    }


    public BattlebookTheme getStandardTheme() {
        // The theme with id "standard" is requested with isNullOk false, so it is expected to
        // exist.
        return getTheme("standard", false);
    }

    public BattlebookTheme getTheme(String themeId, boolean isNullOk) {
        return StringUtils.getRequired("battlebookThemes", themes,
                themeId, isNullOk);
    }

}
