/*
 * Stand-in for the Play Store's billing service behind IInAppBillingService, which is not rebuilt. It answers
 * unpaid: nothing is owned, and the buy intent leads to PurchaseScreen, whose only answer is "user cancelled".
 * Only a test's own addOwnedPurchase call adds a paid (owned) purchase; consumePurchase removes it.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingStandIn extends IInAppBillingService.Stub {

    private final Context context;
    /** Owned purchases by purchase token: {json, signature}. */
    private final Map<String, String[]> owned = new LinkedHashMap<>();

    public BillingStandIn(Context context) {
        this.context = context;
    }

    /** A paid purchase as the store would hold it: its JSON and the signature given with it. */
    public synchronized void addOwnedPurchase(String purchaseJson, String signature) {
        JSONObject o = parse(purchaseJson);
        owned.put(o.optString("purchaseToken", o.optString("token")), new String[]{purchaseJson, signature});
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only "inapp" is accepted, so a "subs" query gets 3, where the Play Store service also
        // supports subscriptions from API version 3.
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle b = new Bundle();
        int code = isBillingSupported(apiVersion, packageName, type);
        if (code == 0 && (sku == null || sku.isEmpty())) code = 4; // item unavailable
        for (String[] p : owned.values()) {
            if (code == 0 && sku.equals(parse(p[0]).optString("productId"))) code = 7; // already owned
        }
        b.putInt("RESPONSE_CODE", code);
        if (code == 0) {
            Intent screen = new Intent(context, PurchaseScreen.class).putExtra("sku", sku);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type) {
        Bundle b = new Bundle();
        ArrayList<String> data = new ArrayList<>(), sigs = new ArrayList<>();
        for (String[] p : owned.values()) {
            data.add(p[0]);
            sigs.add(p[1]);
        }
        b.putInt("RESPONSE_CODE", isBillingSupported(apiVersion, packageName, type));
        // Unlike the Play Store service, this bundle has no INAPP_PURCHASE_ITEM_LIST of product
        // ids and no INAPP_CONTINUATION_TOKEN, and type does not filter the list.
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            throw new IllegalArgumentException("purchase JSON: " + json, e);
        }
    }

    /** The store's purchase screen: nothing is paid here, so it always answers "user cancelled". */
    public static class PurchaseScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            finish();
        }
    }
}
