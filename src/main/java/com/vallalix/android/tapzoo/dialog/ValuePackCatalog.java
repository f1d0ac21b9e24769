/*
 * Lazily created singleton that maps IAP SKUs to ValuePackInfo, with one entry, for the value pack
 * product. Each getter looks up the product's SKU and uses a fallback when the SKU is absent: 0
 * for duration and multiplier, null for name and image path, and 100 for the minimum level.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.iap.IapProduct;

import java.util.HashMap;

public class ValuePackCatalog {
  private static ValuePackCatalog instance;
  public HashMap<String, ValuePackInfo> packs = new HashMap<String, ValuePackInfo>();

  private ValuePackCatalog() {
    packs.put(
        IapProduct.VALUE_PACK.getSku(),
        new ValuePackInfo(this, 5 * 24 * 60 * 60, 22, "Coffna the Smoky", 5,
            "ValuePack/valuepack_coffna.png"));
  }
  
  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized ValuePackCatalog getInstance() {
    if (instance == null) {
      instance = new ValuePackCatalog();
    }
    return instance;
  }

  public long getDuration(IapProduct pack) {
    ValuePackInfo  info = packs.get(pack.getSku());
    return (info == null ? 0 : info.duration);
  }

  public int getMultiplier(IapProduct pack) {
    ValuePackInfo  info = packs.get(pack.getSku());
    return (info == null ? 0 : info.multiplier);
  }
  
  public String getName(IapProduct pack) {
    ValuePackInfo info = packs.get(pack.getSku());
    return (info == null ? null : info.name);
  }

  public int getMinLevel(IapProduct pack) {
    ValuePackInfo info = packs.get(pack.getSku());
    return (info == null ? 100 : info.minLevel);
  }
  
  public String getImagePath(IapProduct pack) {
    ValuePackInfo info = packs.get(pack.getSku());
    return (info == null ? null : info.imagePath);
  }
}
