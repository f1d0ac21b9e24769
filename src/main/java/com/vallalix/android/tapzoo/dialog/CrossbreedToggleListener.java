/*
 * Writes the crossbreeding-notification checkbox state into the highlighted flag of the shared
 * ObservableFlags each time the box is toggled.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.game.ObservableFlags;

class CrossbreedToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsDialog dialog;
    final ObservableFlags settings;

    CrossbreedToggleListener(SettingsDialog parent, ObservableFlags settings) {
        this.dialog = parent;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        settings.setHighlighted(checked);
    }
}
