package com.vallalix.android.tapzoo.descriptor;

/**
 * SQL type of a table column; toString gives the text put into the table definitions.
 */
public enum ColumnType {
	/**
	 * INT and LONG both map to INTEGER, SQLite's one integer storage class.
	 */
	INT("INTEGER"), LONG("INTEGER"), TEXT("TEXT"), VARCHAR255("VARCHAR(255)");

	private final String sql;

	ColumnType(String sql) {
		this.sql = sql;
	}

	@Override
	public String toString() {
		return sql;
	}
}
