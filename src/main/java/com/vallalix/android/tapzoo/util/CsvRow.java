package com.vallalix.android.tapzoo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Contains the data values for one row (line) in a {@link CsvTable}.
 */
public class CsvRow {
  private final String[] columnNames;
  /** Key is {@link #columnNames}. Value is parsed into type determined by types. */
  private Map<String, Object> values = new HashMap<String, Object>();

  /**
   * @param columnNames the column names
   * @param types "String" or "Integer"
   */
  public CsvRow(String[] columnNames, String[] types, String row) {
    this.columnNames = columnNames;
    // A line may have fewer fields than columns; the missing trailing fields become "".
    String[] strs = splitCsvLine(row);

    for (int i = 0; i < columnNames.length; i++) {
      String strVal;
      Object val;
      if (strs.length > i) {
        strVal = strs[i];
        val = strVal;
      } else {
        val = strVal = "";
      }

      // An empty Integer cell becomes 0; non-numeric text throws NumberFormatException and aborts
      // the whole table read.
      if (types[i].equals("Integer")) {
        if (strVal.length() == 0) {
          val = 0;
        } else {
          val = Integer.parseInt(strVal);
        }
      } else if (!types[i].equals("String")) {
        ErrorReporter.report(new ContinuableException("Unrecognized csv column type "
            + types[i]));
        // A column with an unknown type is left out of values, so getters treat it as absent.
        continue;
      }
      values.put(columnNames[i], val);
    }
  }

  /**
   * Splits a line on commas that are outside double quotes; the quotes themselves are dropped
   * and a trailing empty field is not added.
   */
  private static String[] splitCsvLine(String line) {
    List<String> list = new ArrayList<String>(10);
    char literator = '"', // literator is a made-up word to mean marker
        escaper = ',';
    // Returning the delimiters as tokens lets the loop tell quotes and commas apart from text.
    StringTokenizer st = new StringTokenizer(line, "" + literator + escaper, true);
    boolean inLiterator = false;
    String current = "";
    while (st.hasMoreTokens()) {
      String now = st.nextToken();
      if (now.equals("" + literator)) {
        inLiterator = !inLiterator;
      } else if (now.equals("" + escaper)) {
        if (!inLiterator) {
          list.add(current);
          current = "";
        } else {
          // A comma inside quotes is kept as text, so "a,b" stays one field.
          current += now;
        }
      } else {
        current += now;
      }
    }
    // Example: "x,y," gives [x, y], not [x, y, ""]; a missing trailing field still reads as "" in
    // the constructor.
    if (current.length() > 0) {
      list.add(current);
    }
    return list.toArray(new String[list.size()]);
  }

  /** @return boolean of the row for column, where false is Integer 0 and everything else is true. */
  public boolean getBoolean(String columnName) {
    return getInt(columnName) != 0;
  }

  public int getInt(String columnName) {
    return getInt(columnName, 0);
  }

  public int getInt(String columnName, int defaultVal) {
    Object val = getValue(columnName);
    // Throws ClassCastException if the column was declared String.
    return val != null ? (Integer) val : defaultVal;
  }

  public String getString(String columnName) {
    Object val = getValue(columnName);
    // An absent column yields "", not null.
    return val != null ? val.toString() : "";
  }

  /** @return this row's Object for columnName from the column's type */
  public Object getValue(String columnName) {
    return values.get(columnName);
  }

  /** @return true if the value for this row for columnName is equal to value */
  public boolean matches(String columnName, String value) {
    // Throws NullPointerException when the column is absent or its type was not recognized.
    return getValue(columnName).toString().equals(value);
  }

}
