/*
 * Rejects a preference change unless the new value is one or two digits that parse to 1 through
 * 10, and shows a short "Invalid Input" toast in the settings activity when it rejects one.
 */
package com.vallalix.android.tapzoo.wallpaper;

import android.preference.Preference;
import android.widget.Toast;

/**
 * Accepts only whole numbers from 1 to 10.
 */

class NumberPreferenceValidator implements Preference.OnPreferenceChangeListener {
  final ZooWallpaperSettingsActivity settingsActivity;

  NumberPreferenceValidator(ZooWallpaperSettingsActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // The length and digit checks run before parseInt, so only one or two digits reach it. For
    // example, "05" passes as 5, while "0", "11", "-1" and "" all fail.
    if (newValue == null || newValue.toString().length() <= 0 || newValue.toString().length() >= 3
        || !newValue.toString().matches("\\d*")
        || Integer.parseInt(newValue.toString()) > 10
        || Integer.parseInt(newValue.toString()) <= 0) {
      Toast.makeText(settingsActivity, "Invalid Input", Toast.LENGTH_SHORT).show();
      return false;
    } else {
      return true;
    }
  }
}
