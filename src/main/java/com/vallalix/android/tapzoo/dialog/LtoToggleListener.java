/*
 * Writes the lto notification checkbox state into the dimmed flag of the shared ObservableFlags
 * each time the box is toggled.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.game.ObservableFlags;

class LtoToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsDialog dialog;
    final ObservableFlags settings;

    LtoToggleListener(SettingsDialog parent, ObservableFlags settings) {
        this.dialog = parent;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        settings.setDimmed(checked);
    }
}
