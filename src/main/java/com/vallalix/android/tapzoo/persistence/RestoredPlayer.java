package com.vallalix.android.tapzoo.persistence;

import java.util.Date;

/**
 * Minimal wrapper for player data read outside of normal channels (e.g. restoring backup).
 * 
 */
public class RestoredPlayer {
	/**
	 * Only the values read by readRestoredPlayer.
	 */
	public long coins;
	public long experience;
	public long stars;

	public Date firstLogin;

	public Date lastLogin;

}
