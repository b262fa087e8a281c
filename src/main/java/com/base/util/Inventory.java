/*
 * Maps each SKU to its verified purchase, as filled by IabHelper's inventory query.
 */
package com.base.util;

import java.util.HashMap;
import java.util.Map;

/** Owned purchases whose signatures were verified, by SKU. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase p) {
        // One purchase per SKU: a later purchase with the same SKU replaces the earlier one.
        purchases.put(p.getSku(), p);
    }
}
