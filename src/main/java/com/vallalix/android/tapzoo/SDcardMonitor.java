package com.vallalix.android.tapzoo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the external storage that holds the download cache. When it goes away the player is told
 * and the activity finishes, whether the dialog is confirmed or cancelled.
 */
class SDcardMonitor extends BroadcastReceiver {
	final ZooActivity activity;

	SDcardMonitor(ZooActivity activity) {
		this.activity = activity;
	}

	void onCreate() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: data URI. Without this scheme the filter would match none
		// of the four actions.
		filter.addDataScheme("file");
		activity.registerReceiver(this, filter);
	}

	void onDestroy() {
		// Must follow onCreate, because unregistering a receiver that was never registered throws.
		activity.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each matching broadcast shows another dialog, so several actions for one removal can
		// stack dialogs.
		new AlertDialog.Builder(activity)
				.setMessage("The SD card is no longer available. The game will close.")
				.setPositiveButton(android.R.string.ok, new SDcardDialogListener(this))
				.setOnCancelListener(new SDcardCancelListener(this)).show();
	}
}
