/*
 * Stand-in for Google Play services' GoogleApiClient (Play services are not rebuilt).
 * connect() finishes on the main looper: it signs in with the first Google account on the device
 * (AccountManager type "com.google"); without one it fails with SIGN_IN_REQUIRED, whose resolution
 * is the Google app's account chooser (that screen is not rebuilt).
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * A concrete class built by its constructor; the Play services GoogleApiClient is abstract, is
 * made by GoogleApiClient.Builder, and its ConnectionCallbacks get onConnected(Bundle) and
 * onConnectionSuspended.
 */
public class GoogleApiClient {

    private static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.CHOOSE_ACCOUNT";

    public interface ConnectionCallbacks {
        void onConnected();
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable attempt = this::attempt;
    private boolean connecting;
    private Account account;

    public GoogleApiClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** Does nothing while connected or connecting. */
    public void connect() {
        if (account != null || connecting) {
            return;
        }
        connecting = true;
        handler.post(attempt);
    }

    private void attempt() {
        connecting = false;
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length > 0) {
            account = accounts[0];
            callbacks.onConnected();
        } else {
            Intent chooser = new Intent(ACTION_CHOOSE_ACCOUNT).setPackage("com.google.android.gms");
            failedListener.onConnectionFailed(
                    new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, chooser));
        }
    }

    /** Also drops a connect that has not finished yet. */
    public void disconnect() {
        handler.removeCallbacks(attempt);
        connecting = false;
        account = null;
    }

    /**
     * Allowed only while connected, as on Play services. The account is always the first one on
     * the device, so there is no other default to clear.
     */
    public void clearDefaultAccountAndReconnect() {
        if (account == null) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        disconnect();
        // Returns nothing here; on Play services it returns a PendingResult.
        connect();
    }

    public boolean isConnected() {
        return account != null;
    }

    public Context getContext() {
        return context;
    }

    /** The signed-in account, null when not connected. */
    public Account getAccount() {
        return account;
    }
}
