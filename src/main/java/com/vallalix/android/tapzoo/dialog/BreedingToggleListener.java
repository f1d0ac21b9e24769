/*
 * Writes the breeding-notification checkbox state into the selected flag of the shared
 * ObservableFlags, so each toggle updates the setting immediately.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.game.ObservableFlags;

class BreedingToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ObservableFlags settings;
    final SettingsDialog dialog;

    BreedingToggleListener(SettingsDialog parent, ObservableFlags settings) {
        this.dialog = parent;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        settings.setSelected(checked);
    }
}
