package com.vallalix.android.tapzoo.persistence;

/**
 * Single point to manage schema version
 */
public class SchemaVersion {

	private SchemaVersion() {	
	}

	/**
	 * Current version of the database schema.
	 */
	public static int getVersion() {
		return 54;
	}
}
