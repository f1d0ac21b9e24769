/*
 * Asks the player to turn on notifications, which are stored as flags in the game state database.
 * OK sets every flag on, while Cancel sets every flag off and dismisses the dialog.
 * showReminderIfNeeded decides whether to open the dialog, and the message depends on the launch
 * kind and the flag state.
 */
package com.vallalix.android.tapzoo.dialog;

import android.os.Bundle;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.ObservableFlags;

/**
 * A dialog to encourage the user to enable notifications.
 */
public class NotificationReminderDialog extends MessageDialog {
    private boolean firstLaunch;

    public NotificationReminderDialog(ZooActivity activity, boolean firstLaunch) {
        super(activity);
        this.firstLaunch = firstLaunch;
    }

    public static void showReminderIfNeeded(ZooActivity acty, boolean firstTime) {
        ObservableFlags flags = acty.getGameStateDb();
        // The dialog shows when no flag is active, or on a first launch when every flag is active.
        // For example, a first launch with only some flags on shows nothing.
        if (flags.isNoneActive() || (firstTime && flags.isAllActive())) {
            new ReminderDialogFactory(acty, firstTime).run();
        }
    }

    final void disableReminders() {
        activity.getGameStateDb().setAllFlags(false);
    }

    @Override
    public String getTitle() {
        return "Enable Reminders?";
    }

    @Override
    protected void onOkClicked() {
        activity.getGameStateDb().setAllFlags(true);
        super.onOkClicked();
    }

    @Override
    public String getMessageText() {
        ObservableFlags flags = activity.getGameStateDb();
        // A first launch with any flag active gets the welcome text; every other case, including a
        // first launch with no flags active, gets the notifications-off text.
        if (firstLaunch && !flags.isNoneActive()) {
            return "Congratulations on starting your adventure! "
                    + "Notifications will help you stay informed of important events "
                    + "when you're not around. Select \"OK\" to enable them now."
                    + "<br/><br/> If you ever change your mind, visit the Settings "
                    + "page of the Main Menu.";
        } else {
            return "We've noticed that your notifications are off, but you seem "
                    + "to be enjoying the game! Select \"OK\" to enable them and "
                    + "be alerted about important events!"
                    + "<br/><br/>  Remember, you can always change your notification "
                    + "settings from the Settings page of the Main Menu.";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cancel button is revealed and given its handler only after the superclass has built
        // the layout.
        showCancelButton();
        findViewById(R.id.cancel).setOnClickListener(
                new CancelReminderListener(this));
    }
}
