/*
 * Keeps the install referrer and a generated device id as strings in one private
 * shared-preferences file. Reads go through a preferences object that is cached on first use.
 * Writes open an editor and commit synchronously, and a failed save is reported rather than
 * thrown.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Stores settings in application preferences.
 */
public class PrefsStore {

	/**
	 * Fetched from the application context on the first read and reused afterwards.
	 */
	protected SharedPreferences prefsCache;
	private final Context context;

	public PrefsStore(Context context) {
		this.context = context;
	}

	/**
	 * Writes go through the stored context rather than the cached object. Any throwable is wrapped
	 * with the key and value in its message and reported, so callers never see it.
	 */
	private void putString(String key, String value) {
		try {
			SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
					"com.vallalix.android.dragonpark", Context.MODE_PRIVATE).edit();
			prefsEditor.putString(key, value);
			prefsEditor.commit();
		} catch (Throwable t) {
			ErrorReporter.reportThrowable(new RuntimeException(
					"error trying to save key " + key + " and value " + value,
					t));
		}
	}

	private SharedPreferences getPrefs() {
		if (prefsCache == null) {
			prefsCache = context.getApplicationContext().getSharedPreferences(
					"com.vallalix.android.dragonpark", Context.MODE_PRIVATE);
		}
		return prefsCache;
	}

	private String getString2(String key) {
		// Returns null when the key has never been stored.
		return getPrefs().getString(key, null);
	}

	/**
	 * Unlike putString, this method catches nothing, so a failure here reaches the caller.
	 */
	private void removeString(String key) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.remove(key);
		editor.commit();
	}

	public String getInstallReferrer() {
		String result = getString2("REFERRER");
		// The value is logged before it is returned and may be null.
		TapZooLog.logInfo("InstallReferrerInPrefs", result);
		return result;
	}

	public void clearInstallReferrer() {
		removeString("REFERRER");
	}

	public String getGeneratedUdid() {
		return getString2("GENERATED_UDID");
	}

	public void saveReferrerFromIntent(Intent intent) {
		// The "referrer" extra may be absent, in which case null is passed on to putString.
		putString("REFERRER",
				intent.getStringExtra("referrer"));
	}

	public void saveGeneratedUdid(String udid) {
		putString("GENERATED_UDID", udid);
	}
}
