/*
 * Parses the purchase JSON once, in the constructor, into final fields. Text that is not a JSON
 * object throws JSONException. A missing field becomes an empty string, or 0 for the time.
 */
package com.base.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the billing service reports it: its JSON data and the signature over that data. */
public class Purchase {
    private final String json;
    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final String token;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        // Uses "purchaseToken", falls back to "token", and otherwise gives an empty string, which
        // makes consumeAsync report BAD_RESPONSE.
        token = o.optString("purchaseToken", o.optString("token"));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Prints the raw JSON as received.
        return "Purchase:" + json;
    }
}
