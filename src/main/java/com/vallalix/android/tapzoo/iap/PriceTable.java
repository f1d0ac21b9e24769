package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides actual on-market prices for products which can be gotten with real life money.
 */
public class PriceTable {
    private static PriceTable instance;
    private Map<String, String> prices;

    private PriceTable(Reader reader) {
        prices = new HashMap<String, String>();

        CsvTable table = new CsvTable(reader);
        for (CsvRow row : table.getRows()) {
            // A later row with the same product replaces an earlier one. Only the price is
            // trimmed, not the product key.
            prices.put(row.getString("product"), row.getString("price").trim());
        }
    }

    public static PriceTable getInstance() {
        if (instance == null) {
            // Read in IAPCosts from ImageLoader, who has access to all the usual assets.
            Reader assetMainTable = ImageLoader.getInstance().openReader("Parameters/IAPCosts.csv");
            // The CSV is read once, on first use. Later calls reuse that table.
            instance = new PriceTable(assetMainTable);
        }
        return instance;
    }

    /**
     * Intended to be queried (by SKU) to find formatted on-market prices.  Cannot be guaranteed to have a value for
     * every valid product.
     *
     * @param sku Store-specific product identifier for which we'd like to know the market price.
     * @return Market price only if we know the formatted market price for the product.
     */
    public String getPrice(String sku) {
        // Returns null for a SKU with no row.
        return prices.get(sku);
    }
}
