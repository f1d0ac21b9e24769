/*
 * Handles the level-up dialog's second button: it closes the dialog and posts a Heyzap check-in
 * whose message includes the player's current level.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

import com.heyzap.sdk.HeyzapLib;

class HeyzapCheckinListener implements View.OnClickListener {
    final LevelUpDialog dialog;

    HeyzapCheckinListener(LevelUpDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        HeyzapLib.checkin(dialog.activity, "I just reached level " + dialog.activity.getPlayer().getLevel() + " on Tap Dragon Park!");
    }

}
