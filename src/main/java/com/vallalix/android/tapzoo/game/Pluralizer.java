package com.vallalix.android.tapzoo.game;

import android.util.Pair;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Turns nouns into plurals using CSV rules: exact word replacements first, then suffix rules in
 * file order.
 */
public class Pluralizer {
    private static Pluralizer instance;
    private Map<String, String> exactReplacements = new HashMap<String, String>();
    private List<Pair<String, String>> patternReplacements = new ArrayList<Pair<String, String>>();

    public Pluralizer() {
        this(ImageLoader.getInstance().openReader("Parameters/Pluralization.csv"));
    }

    public Pluralizer(Reader reader) {
        CsvTable pluralizationRules = new CsvTable(reader);
        for (CsvRow row : pluralizationRules.getRows()) {
            String match = row.getString("match");
            String replace = row.getString("replace");
            if (row.getBoolean("exact")) {
                exactReplacements.put(match, replace);
            } else {
                patternReplacements.add(Pair.create(match, replace));
            }
        }
    }

    /**
     * Returns the noun unchanged for a count of one, otherwise with the
     * default plural suffix appended.
     */
    public static String pluralize(int count, String noun) {
        if (count == 1) {
            return noun;
        } else {
            return appendDefaultSuffix(noun);
        }
    }

    /**
     * Returns the noun unchanged for a count of one, otherwise its plural
     * form according to the pluralization rules.
     */
    public static final String pluralizeCounted(int count, String noun) {
        return count == 1 ? noun : pluralizeWord(noun);
    }

    /**
     * Add the default plural suffix to the word. This is called at the end of
     * applying pluralization rules when no rules match.
     */
    private static String appendDefaultSuffix(String word) {
        return word + "s";
    }

    /**
     * Pluralize only the word according to the pluralization rules.
     */
    public static final String pluralizeWord(String word) {
        return getInstance().applyRules(word);
    }

    /**
     * Tries the exact replacements, then the suffix rules, then the default
     * suffix.
     * 
     * @param word the word to pluralize
     * @return the plural form
     */
    private String applyRules(String word) {
        String plural = lookupExact(word);
        if (plural == null) {
            plural = applyPatternRule(word);
        }
        if (plural == null) {
            plural = appendDefaultSuffix(word);
        }
        return plural;
    }

    private String lookupExact(String word) {
        return exactReplacements.get(word);
    }

    /**
     * The first suffix rule in file order wins; only the trailing occurrence is replaced, and the
     * quoting keeps it from being read as a regex.
     */
    private String applyPatternRule(String word) {
        for (Pair<String, String> pattern : patternReplacements) {
            if (word.endsWith(pattern.first)) {
                return word.replaceAll(Pattern.quote(pattern.first) + "$", pattern.second);
            }
        }
        return null;
    }

    /**
     * Built lazily without synchronization, so it assumes access from a single thread.
     */
    public static Pluralizer getInstance() {
        if (instance == null) {
            instance = new Pluralizer();
        }
        return instance;
    }

}
