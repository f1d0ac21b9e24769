/*
 * Stores in-app purchase records in the purchases table, one row per order with its sku. upgrade
 * creates the table and a unique index on orderId at schema version 1, and persist casts the saved
 * object to PurchaseRecord and inserts it. isSkuPurchased, hasAnyPurchase and loadPurchase query
 * the same two columns by sku, with no filter, or by orderId.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseRecord;

import java.util.ArrayList;
import java.util.List;

public class PurchasePersister extends TablePersister {

  public PurchasePersister(SQLiteOpenHelper dbHelper) {
    super(dbHelper);
  }

  @Override
  public void upgrade(SQLiteDatabase db, int version) {
    switch (version) {
    case 1:
      List<FieldInfo> fields = new ArrayList<FieldInfo>();
      fields.add(new FieldInfo("sku", ColumnType.VARCHAR255, "NULL", true));
      fields.add(new FieldInfo("orderId", ColumnType.VARCHAR255,
                               "NULL", true));
      createTable(db, fields);
      // The index statement hard-codes the table name that getTableName returns. The unique
      // constraint allows at most one row per orderId, so SQLiteDatabase.insert of a repeated
      // order returns -1 instead of adding a row.
      db.execSQL("CREATE UNIQUE INDEX orderIdIdx ON purchases(orderId);");
      break;

    }

  }

  @Override
  protected void persist(Object savable) {
    // Any object other than a PurchaseRecord raises ClassCastException here.
    insertPurchase((PurchaseRecord)savable);
  }

  protected void insertPurchase(PurchaseRecord purchase)  {
    ContentValues vals = new ContentValues();
    vals.put("sku", purchase.getSku());
    // The orderId column holds the purchase token, which is the value loadPurchase matches
    // against.
    vals.put("orderId", purchase.getToken());
    getDatabase().insert(getTableName(), null, vals);
  }

  public boolean isSkuPurchased(String sku) {
    Cursor cursor = getDatabase().query(getTableName(),
                                   new String[] { "sku", "orderId" },
                                   "sku = ?",
                                   new String[] { sku },
                                   null,
                                   null,
                                   null,
                                   null);
    // the count is computed before closing so it can still be read afterwards
    int count = cursor.getCount();
    // The stored count is returned after close.
    cursor.close();
    return count > 0;
  }

  @Override
  public Object getInstance(Object orderId) {
    return loadPurchase(orderId);
  }

  /**
   * True when the table has at least one row, whatever its sku.
   */
  public boolean hasAnyPurchase() {
    Cursor cursor = getDatabase().query(getTableName(),
                                   new String[] { "sku", "orderId" },
                                   null,
                                   null,
                                   null,
                                   null,
                                   null,
                                   null);
    int count = cursor.getCount();
    cursor.close();
    return count > 0;
  }

  /**
   * The key must be a String, the token stored as orderId, or the cast throws. Returns null when
   * no row matches. The unique index means at most one row can match, and its sku is read from
   * column 0 of the projection.
   */
  public <T> PurchaseRecord loadPurchase(T key) {
    PurchaseRecord pr = null;
    Cursor cursor = getDatabase().query(getTableName(),
                                   new String[] { "sku", "orderId" },
                                   "orderId = ?",
                                   new String[] { (String) key },
                                   null,
                                   null,
                                   null,
                                   null);

    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      String sku = cursor.getString(0);
      pr = new PurchaseRecord(IapProduct.findBySku(sku), (String) key);
    }
    cursor.close();
    return pr;
  }

  @Override
  public String getTableName() {
    return "purchases";
  }

}
