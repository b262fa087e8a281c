package com.base.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.BillingStandIn;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import d.nd_universal_base.R;
import gameserver.GameServer;
import support.JobTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Google Play purchase through the main activity's PlatformPay, and the billing broadcast. */
public class PurchaseTest extends JobTest {
    private BillingStandIn standIn;
    /** Threads that asked the stand-in for the owned purchases (inventory queries). */
    private final List<Thread> queries = new CopyOnWriteArrayList<>();
    /** SKUs the purchase flow asked the stand-in to sell. */
    private final List<String> buys = new CopyOnWriteArrayList<>();

    @After
    public void clearKey() {
        // start() sets the key on the shared app object, so it is reset after each test.
        app.setGoogleKey("");
    }

    /** The main activity with the key; with Google services, once billing is set up and the first query is done. */
    private CommonMainActivity start(boolean google, String key) {
        // Cleared so the wait in start() sees this activity's first query; unverifiedPurchases
        // calls start() twice. buys is never cleared, which is why pay() counts relative to its
        // size before the call.
        queries.clear();
        standIn = new BillingStandIn(app) {
            @Override
            public Bundle getPurchases(int api, String pkg, String type) {
                // The calling thread is recorded so callers can wait for it to have ended, meaning
                // the query's work is done and not merely begun.
                queries.add(Thread.currentThread());
                return super.getPurchases(api, pkg, type);
            }

            @Override
            public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
                buys.add(sku);
                return super.getBuyIntent(api, pkg, sku, type, payload);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingStandIn"), standIn);
        // Without this the activity is expected to refuse to pay; see
        // withoutGoogleServicesPayOnlyToasts.
        if (google) installGoogleServices();
        app.setGoogleKey(key);
        CommonMainActivity main = Robolectric.buildActivity(CommonMainActivity.class).setup().get();
        // Maps the game's product id p1 to the store SKU gem1, which purchase() uses as productId
        // and which buys records.
        main.productMaps.put("p1", "gem1");
        // The second argument, 42, is the value later asserted as the temp order's playerid and
        // the delivery's uid.
        main.PlatformRoleInfo("1", "42", "hero", "3", "0", "7", "s7", "");
        if (google) waitFor(() -> !queries.isEmpty() && !queries.get(0).isAlive());
        return main;
    }

    /** Unity's pay call; returns the temp order's id once the activity holds it and the flow started. */
    private String pay(CommonMainActivity main) {
        // Sizes are taken before the call so the wait is relative; e.g. with 0 orders before, it
        // checks tempOrders().get(0) against referenceId.
        int n = GameServer.tempOrders().size(), b = buys.size();
        main.PlatformPay("p1", "Gems", "100 gems", "0.99", "1", "100", "USD", "1", "ext1", "reg1");
        // All three must hold: a new temp order, a buy request, and the activity's referenceId
        // equal to that order's orderid.
        waitFor(() -> GameServer.tempOrders().size() == n + 1 && buys.size() == b + 1
                && main.referenceId.equals(GameServer.tempOrders().get(n).get("orderid").getAsString()));
        return main.referenceId;
    }

    /** The store's purchase screen the flow started, or null. */
    private Intent storeScreen() {
        // getNextStartedActivity removes each intent it returns, so other started activities are
        // skipped and dropped; the loop returns null once the queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (BillingStandIn.PurchaseScreen.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static KeyPair keys() throws Exception {
        // A fresh 2048-bit pair: the public half becomes the app's Google key and the private half
        // signs purchase JSON.
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        return g.generateKeyPair();
    }

    private static String key(KeyPair k) {
        // getEncoded gives the X.509 form of the public key; NO_WRAP keeps the Base64 on one line.
        return Base64.encodeToString(k.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private static String sign(KeyPair k, String json) throws Exception {
        // The signature covers the exact UTF-8 bytes of the JSON, so the same string must be
        // passed both to sign() and to the result intent.
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(k.getPrivate());
        s.update(json.getBytes("UTF-8"));
        return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
    }

    private String purchase(String token) {
        // E.g. token tok1 gives orderId GPA.tok1 and purchaseToken tok1, the values asserted on
        // the delivery.
        return "{\"orderId\":\"GPA." + token + "\",\"packageName\":\"" + app.getPackageName()
                + "\",\"productId\":\"gem1\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"" + token + "\"}";
    }

    private static Intent paid(String json, String sig) {
        // Response code 0 together with data and signature is the paid result the activity parses.
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", sig);
    }

    private List<String> owned() {
        return standIn.getPurchases(3, app.getPackageName(), "inapp").getStringArrayList("INAPP_PURCHASE_DATA_LIST");
    }

    private static boolean logged(String name) {
        // True if either analytics sink recorded the event.
        return FirebaseAnalytics.events.stream().anyMatch(e -> e.name.equals(name))
                || AppEventsLogger.events.stream().anyMatch(e -> e.name.equals(name));
    }

    @Test
    public void signedPurchaseIsDeliveredReportedAndConsumed() throws Exception {
        KeyPair keys = keys();
        CommonMainActivity main = start(true, key(keys));
        String order = pay(main);
        // The store screen must have been requested with the code that the test later passes back
        // to onActivityResult.
        assertEquals(10001, shadowOf(main).getLastIntentSenderRequest().requestCode);
        JsonObject temp = GameServer.tempOrders().get(0);
        assertEquals("42", temp.get("playerid").getAsString());
        assertEquals("ext1", temp.get("ext").getAsString());

        String json = purchase("tok1"), sig = sign(keys, json);
        standIn.addOwnedPurchase(json, sig); // the store holds the paid item until it is consumed
        main.onActivityResult(10001, Activity.RESULT_OK, paid(json, sig));
        // Waits for both the delivery and the consume; the consume empties owned().
        waitFor(() -> GameServer.deliveries().size() == 1 && owned().isEmpty());

        JsonObject d = GameServer.deliveries().get(0);
        assertEquals(order, d.get("referenceId").getAsString());
        assertEquals("GPA.tok1", d.get("orderid").getAsString());
        assertEquals("gem1", d.get("sku").getAsString());
        assertEquals("tok1", d.get("googletoken").getAsString());
        assertEquals("42", d.get("uid").getAsString());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_pay_success)));
        assertTrue(FirebaseAnalytics.events.stream().anyMatch(e -> e.name.equals("android_pay_success_record")));
        // Amount and currency come from PlatformPay's price "0.99" and currency "USD" arguments.
        assertTrue(AppEventsLogger.events.stream().anyMatch(e -> e.name.equals("purchase")
                && new BigDecimal("0.99").equals(e.amount) && "USD".equals(e.currency.getCurrencyCode())));
    }

    /** The flow waits for its temp order (held back here); a failed delivery leaves the item owned. */
    @Test
    public void purchaseFollowsItsOrderAndIsConsumedOnlyWhenDelivered() throws Exception {
        KeyPair keys = keys();
        CommonMainActivity main = start(true, key(keys));
        synchronized (GameServer.class) { // the server answers nothing meanwhile
            main.PlatformPay("p1", "Gems", "100 gems", "0.99", "1", "100", "USD", "1", "ext1", "reg1");
            // The main looper is idled while the lock is held, to show that no buy request goes
            // out before the temp order exists.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(buys.isEmpty());
        }
        // Once the lock is released, the server answers and the flow may ask the store.
        waitFor(() -> buys.size() == 1);
        assertEquals(GameServer.tempOrders().get(0).get("orderid").getAsString(), main.referenceId);

        // With the server stopped, delivery fails.
        GameServer.stop();
        String json = purchase("tok4"), sig = sign(keys, json);
        standIn.addOwnedPurchase(json, sig);
        main.onActivityResult(10001, Activity.RESULT_OK, paid(json, sig));
        main.receivedBroadcast(); // refused while a consume runs
        // Waits for a second inventory query to end; the item must still be owned, so no consume
        // followed the failed delivery.
        waitFor(() -> queries.size() == 2 && !queries.get(1).isAlive());
        assertEquals(1, owned().size());
    }

    @Test
    public void withoutGoogleServicesPayOnlyToasts() {
        // No Google services and an empty key, so start() does not wait for a query.
        CommonMainActivity main = start(false, "");
        main.PlatformPay("p1", "Gems", "100 gems", "0.99", "1", "100", "USD", "1", "ext1", "reg1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.not_supprot_google_server)));
        // No store screen was requested and no temp order was created.
        assertNull(shadowOf(main).getLastIntentSenderRequest());
        assertTrue(GameServer.tempOrders().isEmpty());
    }

    /** Unpaid (the store's own answer), a signature by another key, and no key at all: nothing is delivered. */
    @Test
    public void unpaidOrUnverifiedPurchasesDeliverNothing() throws Exception {
        KeyPair keys = keys();
        CommonMainActivity main = start(true, key(keys));
        pay(main);
        Activity screen = Robolectric.buildActivity(BillingStandIn.PurchaseScreen.class, storeScreen()).setup().get();
        main.onActivityResult(10001, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        pay(main);
        assertNotNull(storeScreen());
        String json = purchase("tok2");
        // Signed by a fresh key pair, not the configured one.
        main.onActivityResult(10001, Activity.RESULT_OK, paid(json, sign(keys(), json)));

        // A new activity with no key; the JSON is signed by the matching key but cannot be
        // checked.
        main = start(true, "");
        pay(main);
        assertNotNull(storeScreen());
        main.onActivityResult(10001, Activity.RESULT_OK, paid(json, sign(keys, json)));

        // Lets any posted work from all three cases run before asserting that none delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast(app.getString(R.string.toast_pay_success)));
        assertFalse(logged("android_pay_success_record") || logged("purchase"));
        assertTrue(GameServer.deliveries().isEmpty());
    }

    @Test
    public void billingBroadcastConsumesOwnedIds() throws Exception {
        KeyPair keys = keys();
        CommonMainActivity main = start(true, key(keys));
        String json = purchase("tok3");
        standIn.addOwnedPurchase(json, sign(keys, json));
        // gem1 is listed in IDs, so the PURCHASES_UPDATED broadcast is expected to consume the
        // owned gem1.
        main.IDs.add("gem1");
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        waitFor(() -> owned().isEmpty());
    }
}
