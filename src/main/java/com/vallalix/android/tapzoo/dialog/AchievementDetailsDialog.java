/*
 * Shows one achievement full screen: its name, its description, a list of detail rows and a badge
 * when the achievement is complete. Every view is bound in onCreate after the layout is set,
 * because each findViewById lookup needs that layout. The back button closes the dialog only when
 * the back-buttons toggle is on.
 */
package com.vallalix.android.tapzoo.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementData;

public class AchievementDetailsDialog extends RecyclableDialog {

    final ZooActivity activity;
    final AchievementsDialog achievementsDialog;
    final Achievement2 achievement;
    final AchievementData data;

    public AchievementDetailsDialog(ZooActivity act,
            AchievementsDialog achievementDialog, Achievement2 achieve,
            AchievementData data) {
        super(act, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = act;
        this.achievementsDialog = achievementDialog;
        this.achievement = achieve;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievement_details_dialog);

        // Each row comes from AchievementDetailsAdapter, which reads both the achievement and the
        // shared AchievementData given to the constructor.
        ListView lv = (ListView) this.findViewById(R.id.achievements_list);
        AchievementDetailsAdapter ach = new AchievementDetailsAdapter(
                this.achievement, this.getLayoutInflater(), this.data);
        lv.setAdapter(ach);

        lv.setOnItemClickListener(new ItemClickHandler(
                this, lv));

        ((TextView) findViewById(R.id.achievement_name)).setText(this.achievement
                .getName());
        ((TextView) findViewById(R.id.achievement_description)).setText(this.achievement
                .getDescription());

        if (FeatureToggle.BackButtons.enabled) {
            findViewById(R.id.back_button).setOnClickListener(
                    new CloseClickListener(this));
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the rest of the layout keeps
            // the same positions when the toggle is off.
            findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
        }

        // The badge is set once, when the dialog is created; nothing here refreshes it if the
        // achievement completes while the dialog is open.
        findViewById(R.id.achievement_completed_badge).setVisibility(
                achievement.isComplete() ? View.VISIBLE : View.INVISIBLE);

    }
}
