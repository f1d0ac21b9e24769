/*
 * Holds one table column's name, type, default value and nullability, and can render them as a
 * column definition fragment.
 */
package com.vallalix.android.tapzoo.descriptor;

/**
 * Structure recording the details of a table column.
 *
 */
public class FieldInfo {
  public String name;
  public ColumnType type;
  public String defaultValue;
  public boolean nullable;

  public FieldInfo(String name, ColumnType type, String defaultValue, boolean nullable) {
    this.name = name;
    this.type = type;
    this.defaultValue = defaultValue;
    this.nullable = nullable;
  }

  @Override
  public String toString() {
    // With name "count", default "0" and nullable false, this yields "count ", the type's string,
    // then " default 0 not null".
    return name + " " + type +
        (defaultValue != null ? " default " + defaultValue : "") +
        (nullable ? "" : " not null");
  }
}
