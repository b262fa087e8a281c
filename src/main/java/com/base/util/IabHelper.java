/*
 * startSetup binds the billing service and stores it in mService only when in-app billing is
 * supported; every later call reaches the service through service(), which throws until then.
 * queryInventoryAsync, consumeAsync and launchPurchaseFlow each claim one shared slot through
 * flagStartAsync and throw IabAsyncInProgressException while another operation holds it. The two
 * background operations free the slot in finish and post their listener call to the main looper. A
 * purchase flow keeps the slot from launch until handleActivityResult, which the host activity
 * must call with its activity results. Purchases reach callers only through verify, both in the
 * inventory and after a purchase.
 */
package com.base.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Google Play in-app billing (api 3, item type "inapp") over the Play Store's billing service. Every purchase
 * the service reports is checked against the base64 RSA public key (SHA1withRSA); an empty key or a missing or
 * bad signature is a failure. Async operations run one at a time on a background thread and report on the UI thread.
 */
public class IabHelper {
    /**
     * The only code IabResult.isSuccess treats as success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * IabHelper's own codes are negative, so none of them can equal BILLING_RESPONSE_RESULT_OK.
     */
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    /**
     * API version and item type sent in every service call.
     */
    private static final int API = 3;
    private static final String INAPP = "inapp";
    private static final String TAG = "IabHelper";

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Async results are posted here, so listeners always run on the UI thread.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mDebug;
    /**
     * Read from background threads through service(); it is set only after a successful support
     * check and cleared on disconnect.
     */
    private volatile IInAppBillingService mService;
    /**
     * Name of the operation holding the single async slot, or null when the slot is free; it
     * changes only in the synchronized flag methods.
     */
    private String mAsyncOperation;
    /**
     * Request code and listener of the running purchase flow; handleActivityResult accepts a
     * result only when the code matches and the listener is set.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebug = enable;
    }

    /** Binds to the Play Store's billing service and checks that it supports in-app items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                IabResult r;
                try {
                    // A null interface is reported as code 3; otherwise the service's own answer
                    // is kept. For example, a reply of 3 gives "Billing v3 not supported." and
                    // leaves mService null, so later calls fail in service().
                    int code = service == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : service.isBillingSupported(API, mContext.getPackageName(), INAPP);
                    r = new IabResult(code, service == null ? "Billing service unavailable on device."
                            : code == 0 ? "Setup successful." : "Billing v3 not supported.");
                    // The service is kept only when support was confirmed.
                    if (code == 0) mService = service;
                } catch (Exception e) {
                    r = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                // Runs on whatever thread delivers onServiceConnected, not through mMain.
                listener.onIabSetupFinished(r);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, service() throws until onServiceConnected runs again.
                mService = null;
            }
        };
        // setPackage limits the bind to the Play Store package.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        boolean bound;
        try {
            // A SecurityException from bindService counts as a failed bind.
            bound = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        // A failed bind reports right away on the caller's thread. A successful bind reports only
        // when the service connects, so the listener hears nothing before that.
        if (!bound) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any thread starts; the slot stays with the operation that already holds
        // it.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new inventory for each query. It reaches the listener even on failure, holding
                // whatever purchases passed verification.
                final Inventory inv = new Inventory();
                IabResult r;
                try {
                    // Errors such as IllegalStateException when setup has not succeeded, or a null
                    // bundle, become a REMOTE_EXCEPTION result.
                    r = queryPurchases(inv);
                } catch (Exception e) {
                    r = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
                }
                // finish frees the slot on this thread before the listener runs, so the listener
                // may start another operation.
                finish(r, new Report() {
                    public void to(IabResult res) {
                        listener.onQueryInventoryFinished(res, inv);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult r;
                try {
                    String token = purchase.getToken();
                    // An empty token is rejected as BAD_RESPONSE without calling the service.
                    int code = TextUtils.isEmpty(token) ? IABHELPER_BAD_RESPONSE
                            : service().consumePurchase(API, mContext.getPackageName(), token);
                    // The service's code is kept as is; only its message depends on whether it was
                    // 0.
                    r = new IabResult(code, (code == 0 ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
                } catch (Exception e) {
                    r = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error consuming sku " + purchase.getSku() + ": " + e);
                }
                finish(r, new Report() {
                    public void to(IabResult res) {
                        listener.onConsumeFinished(purchase, res);
                    }
                });
            }
        }).start();
    }

    /** Asks the service for a buy intent and starts it for a result; handleActivityResult ends the flow. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        // On success the slot stays taken until handleActivityResult. Every failure path below
        // frees it before reporting.
        flagStartAsync("launchPurchaseFlow");
        IabResult fail;
        try {
            Bundle b = service().getBuyIntent(API, mContext.getPackageName(), sku, INAPP, extraData);
            int code = b.getInt("RESPONSE_CODE");
            PendingIntent pi = b.getParcelable("BUY_INTENT");
            // Both are required: a 0 code without a buy intent becomes BAD_RESPONSE (-1002), and
            // any other code, say 7, is reported as 7.
            if (code == 0 && pi != null) {
                // Stored before the intent starts, so a result that comes back can be matched.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pi.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            fail = new IabResult(code == 0 ? IABHELPER_BAD_RESPONSE : code, "Unable to buy item " + sku);
        } catch (Exception e) {
            mPurchaseListener = null;
            // SendIntentException from starting the intent maps to SEND_INTENT_FAILED. Anything
            // else, including the IllegalStateException from service() or a null bundle, maps to
            // REMOTE_EXCEPTION.
            fail = new IabResult(e instanceof android.content.IntentSender.SendIntentException
                    ? IABHELPER_SEND_INTENT_FAILED : IABHELPER_REMOTE_EXCEPTION, "Failed to launch purchase flow: " + e);
        }
        // The slot is freed before the listener runs, so the listener can retry at once.
        flagEndAsync();
        listener.onIabPurchaseFinished(fail, null);
    }

    /** Ends a purchase flow started with requestCode; false for any other result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Other request codes, or no pending flow, return false with the slot and listener left
        // untouched, so the caller can handle the result itself.
        if (requestCode != mRequestCode || listener == null) return false;
        // Clearing first means a repeated delivery of the same result returns false.
        mPurchaseListener = null;
        flagEndAsync();
        IabResult r;
        Purchase purchase = null;
        // A missing RESPONSE_CODE extra counts as OK. For example, RESULT_OK with no code and
        // validly signed data ends in "Success".
        Object code = data == null ? null : data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE");
        int response = code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
        if (data == null) {
            r = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String json = data.getStringExtra("INAPP_PURCHASE_DATA");
            String sig = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try {
                // A bad signature is thrown into the same catch as JSON errors, so both are
                // reported as VERIFICATION_FAILED with no purchase.
                if (!verify(json, sig)) throw new SecurityException("bad signature");
                purchase = new Purchase(json, sig);
                r = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } catch (Exception e) {
                r = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed: " + e.getMessage());
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK with a nonzero service code passes that code to the listener.
            r = new IabResult(response, "Problem purchasing item.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            r = new IabResult(IABHELPER_USER_CANCELLED, "User canceled (response " + response + ").");
        } else {
            r = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        logDebug("Purchase result: " + r);
        listener.onIabPurchaseFinished(r, purchase);
        return true;
    }

    /** Owned purchases with a valid signature go into inv; any other is left out and fails the query. */
    private IabResult queryPurchases(Inventory inv) throws Exception {
        // A null bundle throws here; the caller's catch turns it into a REMOTE_EXCEPTION result.
        Bundle b = service().getPurchases(API, mContext.getPackageName(), INAPP);
        int code = b.getInt("RESPONSE_CODE");
        ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> sigs = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The response code is checked before the lists are used.
        if (code != BILLING_RESPONSE_RESULT_OK) return new IabResult(code, "Error refreshing inventory.");
        // The data and signature lists pair up by index, so a size mismatch rejects the whole
        // bundle.
        if (data == null || sigs == null || data.size() != sigs.size()) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() is incomplete.");
        }
        boolean failed = false;
        // One bad signature does not stop the loop. For example, three purchases with one bad
        // signature leave two in inv and give a -1003 result.
        for (int i = 0; i < data.size(); i++) {
            if (verify(data.get(i), sigs.get(i))) {
                inv.addPurchase(new Purchase(data.get(i), sigs.get(i)));
            } else {
                failed = true;
            }
        }
        return failed ? new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase signature verification failed.")
                : new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /** SHA1withRSA over the purchase data with the X.509 base64 public key; never true without key and signature. */
    private boolean verify(String data, String signature) {
        // With an empty key nothing verifies, so no purchase is ever accepted.
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) return false;
        try {
            // The key is decoded on every call. Any decoding, key or crypto error ends in the
            // catch below and returns false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the JSON string exactly as received.
            sig.update(data.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logDebug("Signature check failed: " + e);
            return false;
        }
    }

    private IInAppBillingService service() {
        // Reads the volatile field once, so the null check and the returned value agree.
        IInAppBillingService s = mService;
        if (s == null) throw new IllegalStateException("IAB helper is not set up.");
        return s;
    }

    private interface Report {
        void to(IabResult result);
    }

    /** Ends the async operation, then reports on the UI thread. */
    private void finish(final IabResult r, final Report report) {
        // Frees the slot on the background thread before posting, so the slot is free before the
        // listener runs.
        flagEndAsync();
        logDebug(r.toString());
        mMain.post(new Runnable() {
            @Override
            public void run() {
                report.to(r);
            }
        });
    }

    /**
     * Synchronized so that two threads cannot both find the slot free.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        mAsyncOperation = null;
    }

    private void logDebug(String msg) {
        if (mDebug) Log.d(TAG, msg);
    }
}
