package com.vallalix.android.tapzoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Follows the screen going off and on: the music pauses when it goes off and starts again when it
 * comes back while the game is in front. Registers itself; ZooActivity.onDestroy unregisters it.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
	/**
	 * Set from outside this class. Music restarts on screen-on only while this is true.
	 */
	public static boolean activityVisible;
	public static boolean screenOn = true;
	private final ZooActivity activity;

	public ScreenStateReceiver(ZooActivity activity) {
		this.activity = activity;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		activity.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the two registered actions arrive here, so anything other than SCREEN_ON means off.
		screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
		GameAudioManager sound = activity.getSoundManager();
		// Before the sound manager exists, a broadcast only updates screenOn.
		if (sound != null) {
			if (!screenOn) {
				sound.pause();
			} else if (activityVisible) {
				sound.start();
			}
		}
	}
}
