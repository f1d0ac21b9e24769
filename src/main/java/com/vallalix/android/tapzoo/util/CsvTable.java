package com.vallalix.android.tapzoo.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a table of data from a single CSV file
 */
public class CsvTable {
  /**
   * Holds data rows only; the names and types header lines are not kept here.
   */
  List<CsvRow> rows = new ArrayList<CsvRow>();

  public CsvTable() {}

  public CsvTable(Reader reader) {
    readFrom(reader);
  }

  public CsvTable(Reader reader, String typesRow) {
    readHeaderAndRows(reader, null, typesRow);
  }

  public CsvTable(Reader reader, String namesRow, String typesRow) {
    readHeaderAndRows(reader, namesRow, typesRow);
  }

  /** @return the rows of the CSV file opened from the given path */
  public static List<CsvRow> parseCsvString(String valuesString) {
    CsvTable csv = new CsvTable();

    csv.readFrom(ImageLoader.getInstance().openReader(valuesString));

    List<CsvRow> rows = csv.getRows();

    return rows;
  }

  /**
   * Reads the column names and types rows, then every following line as a data row.
   * @param reader csv values
   * @param firstRow the column names, or null to read them from the reader
   * @param typesRow the column types (csv "String" or "Integer"), or null to read them
   *  from the reader
   */
  public void readHeaderAndRows(Reader reader, String firstRow, String typesRow) {
    try {
      BufferedReader br = new BufferedReader(reader, 4096);
      // Header lines are taken from the reader only when not supplied, so supplied headers leave
      // every reader line as data.
      if (firstRow == null) {
        firstRow = br.readLine();
      }
      if (typesRow == null) {
        typesRow = br.readLine();
      }
      // An empty reader with no supplied names adds no rows; in that case the reader is not closed
      // here.
      if (firstRow != null) {
        String[] names = firstRow.split(",");
        // Every row shares these arrays, so the column order of the names must match the types.
        String[] types = typesRow.split(",");
        for (String row = br.readLine(); row != null; row = br.readLine()) {
          rows.add(new CsvRow(names, types, row));
        }
        reader.close();
      }
    } catch (IOException e) {
      // Checked IOException is rethrown unchecked, so callers cannot tell a read failure from
      // other runtime errors.
      throw new RuntimeException(e);
    }
  }

  /**
   * Read the specified CSV reader into this CsvTable instance.
   * @param reader the CSV reader
   */
  public void readFrom(Reader reader) {
    readHeaderAndRows(reader, null, null);
  }

  public List<CsvRow> getRows() {
    return rows;
  }

  /** @return the first row with columnName = expectedValue, or null if there is none */
  public CsvRow findRow(String columnName, String expectedValue) {
    for (CsvRow row : rows) {
      if (row.matches(columnName, expectedValue)) {
        return row;
      }
    }
    return null;
  }
}
