/*
 * Factory for the notification reminder dialog; it keeps the superclass defaults of one retry
 * after 1000 ms and passes the launch flag through.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

final class ReminderDialogFactory extends ActivityDialogFactory {
    final boolean firstLaunch;

    ReminderDialogFactory(ZooActivity acty, boolean firstTime) {
        super(acty);
        this.firstLaunch = firstTime;
    }

    @Override
    public Dialog createDialog(ZooActivity acty) {
        return new NotificationReminderDialog(acty, firstLaunch);
    }
}
