/*
 * The level-up message dialog. The title is fixed, and the body reads the player's current level,
 * looks up that level's coin reward and formats it in coins. An optional second button offers a
 * Heyzap check-in.
 */
package com.vallalix.android.tapzoo.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.ExperienceTable;
import com.vallalix.android.tapzoo.game.Price;

/**
 * Tells the user they reached a new level and what it earned them.
 */
public class LevelUpDialog extends MessageDialog {

    public LevelUpDialog(ZooActivity activity) {
        super(activity);
    }

    @Override
    public String getTitle() {
        return "Level Up!";
    }

    @Override
    public String getMessageText() {
        int level = activity.getPlayer().getLevel();
        // The reward is read for the level the player has now, so the text is only right once the
        // player's level has been raised.
        long reward = ExperienceTable.getInstance().getCoinReward(level);
        // Example: at level 5 the text adds the Mixing unlock sentence; at any other level that
        // part is an empty string.
        return
            "Congratulations! You've reached level " + level + "! "
            + "You've received " + Price.formatAmount(reward, CurrencyType.coins)
            + " for your achievement. "
            + (level == 5 ? "You have unlocked Mixing. " : "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both toggles must be on. Otherwise the second button keeps whatever visibility the
        // layout gives it.
        if (FeatureToggle.HEYZAP.enabled && FeatureToggle.HEYZAP_OnLevelUpDialog.enabled) {
            ImageButton heyzapCheckin = (ImageButton) findViewById(R.id.second_button);
            heyzapCheckin.setBackgroundResource(R.drawable.heyzap_checkin_button);
            heyzapCheckin.setVisibility(View.VISIBLE);
            heyzapCheckin.setOnClickListener(new HeyzapCheckinListener(this));
        }
    }

}
