/*
 * Cancel button handler: it turns every reminder flag off, then dismisses the reminder dialog.
 */
package com.vallalix.android.tapzoo.dialog;

class CancelReminderListener implements android.view.View.OnClickListener {
	final NotificationReminderDialog dialog;
	CancelReminderListener(NotificationReminderDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onClick(android.view.View v)
	{
		dialog.disableReminders();
		dialog.dismiss();
	}
};
