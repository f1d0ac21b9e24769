/*
 * Shows the wallpaper preference screen and attaches one shared number validator to the dragon
 * count and average speed preferences, so each accepts only whole numbers from 1 to 10.
 */
package com.vallalix.android.tapzoo.wallpaper;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.vallalix.android.dragonpark.R;

public class ZooWallpaperSettingsActivity extends PreferenceActivity {
    Preference.OnPreferenceChangeListener preferenceChangeListener;

    /** Constructor */
    public ZooWallpaperSettingsActivity() {
      // The listener is built in the constructor, so it exists before onCreate attaches it.
      preferenceChangeListener = new NumberPreferenceValidator(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be loaded from the resource first so the two lookups below can find
        // these keys.
        addPreferencesFromResource(R.xml.wallpaper_prefs);
        Preference dragonsPref = getPreferenceScreen().findPreference("numberOfDragons");
        Preference speedPref = getPreferenceScreen().findPreference("averageSpeed");
        
        dragonsPref.setOnPreferenceChangeListener(preferenceChangeListener);
        speedPref.setOnPreferenceChangeListener(preferenceChangeListener);
    }
}
