/*
 * Full-screen settings dialog with four notification checkboxes, each bound to one flag of a
 * shared ObservableFlags: breeding to selected, crossbreeding to highlighted, harvest to expanded
 * and lto to dimmed.
 */
package com.vallalix.android.tapzoo.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.ObservableFlags;

public class SettingsDialog extends RecyclableDialog {

    public SettingsDialog(Context context, ObservableFlags settings) {
        super(context);
        // Full screen is requested on the window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tapzoo_settings_dialog);
        setTitle("Settings");

        CheckBox incubatorNotify = (CheckBox) findViewById(R.id.breeding_notifications_enabled);
        // Each box is set from its stored flag before its listener is attached, so this initial
        // setChecked does not write the value back.
        incubatorNotify.setChecked(settings.isSelected());
        incubatorNotify.setOnCheckedChangeListener(new BreedingToggleListener(this, settings));

        CheckBox upgraderNotify = (CheckBox) findViewById(R.id.crossbreeding_notifications_enabled);
        upgraderNotify.setChecked(settings.isHighlighted());
        upgraderNotify.setOnCheckedChangeListener(new CrossbreedToggleListener(this, settings));

        CheckBox harvestNotify = (CheckBox) findViewById(R.id.harvest_notifications_enabled);
        harvestNotify.setChecked(settings.isExpanded());
        harvestNotify.setOnCheckedChangeListener(new HarvestToggleListener(this, settings));

        CheckBox ltoNotify = (CheckBox) findViewById(R.id.lto_notifications_enabled);
        ltoNotify.setChecked(settings.isDimmed());
        ltoNotify.setOnCheckedChangeListener(new LtoToggleListener(this, settings));
    }
}
