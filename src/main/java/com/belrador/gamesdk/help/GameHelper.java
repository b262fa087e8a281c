/*
 * onStart connects automatically when mConnectOnStart is set; beginUserInitiatedSignIn connects
 * with permission to resolve a failure once. onConnectionFailed either opens the resolution screen
 * or reports failure. The host activity must forward its results to onActivityResult, which
 * retries the connection or reports cancel or failure. setup must be called before any connection
 * callback, because every outcome calls mListener.
 */
package com.belrador.gamesdk.help;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Play Games sign-in on a GoogleApiClient. A user-initiated sign-in may start the failure's
 * resolution (the account screen) once, for request code 9001; its result comes back through
 * onActivityResult. The listener hears success, failure or cancel.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final int CLIENT_GAMES = 1;
    /**
     * The host activity's onActivityResult must pass results with this code to onActivityResult.
     */
    public static final int RC_RESOLVE = 9001;

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();

        void onSignCancel();
    }

    /**
     * Used to launch the resolution screen; onStart and setmActivity replace it.
     */
    private Activity mActivity;
    private final GoogleApiClient mClient;
    private GameHelperListener mListener;
    private boolean mDebugLog;
    /**
     * True by default, so onStart connects unless setConnectOnStart(false) was called.
     */
    private boolean mConnectOnStart = true;
    // Set by beginUserInitiatedSignIn until the attempt has used its one resolution or ended.
    private boolean mMayResolve;
    // The resolution screen is open; its result is awaited.
    private boolean mResolving;

    /** Only the games client (CLIENT_GAMES) exists here, so clientsToUse picks nothing. */
    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        // The helper registers itself as both the connection and the failure callback.
        mClient = new GoogleApiClient(activity.getApplicationContext(), this, this);
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    public void onStart(Activity activity) {
        mActivity = activity;
        if (mConnectOnStart) {
            reconnectClient();
        }
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public boolean isSignedIn() {
        return mClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        // Already connected: the listener succeeds at once and connect is not called again.
        if (isSignedIn()) {
            mListener.onSignInSucceeded();
            return;
        }
        // A second request while the resolution screen is open is ignored, with no callback.
        if (mResolving) {
            return;
        }
        mMayResolve = true;
        mClient.connect();
    }

    /** Connects when not connected and no resolution is open; the client ignores a second connect. */
    public void reconnectClient() {
        if (!mResolving) {
            mClient.connect();
        }
    }

    @Override
    public void onConnected() {
        log("signed in");
        // Cleared so that a later failure reports onSignInFailed instead of opening another
        // resolution.
        mMayResolve = false;
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        log("connection failed: " + result.getErrorCode());
        // Automatic connects leave mMayResolve false, so their failures report onSignInFailed
        // instead of showing the account screen.
        if (mMayResolve && result.hasResolution()) {
            mMayResolve = false;
            // Set before the screen opens, so reconnectClient and a second sign-in do nothing
            // while it is open.
            mResolving = true;
            result.startResolutionForResult(mActivity, RC_RESOLVE);
        } else {
            mMayResolve = false;
            mListener.onSignInFailed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the awaited resolution result counts.
        if (requestCode != RC_RESOLVE || !mResolving) {
            return;
        }
        log("resolution result " + resultCode);
        // Cleared first, so reconnects are allowed again whatever the result.
        mResolving = false;
        if (resultCode == Activity.RESULT_OK) {
            // mMayResolve is already false here, so if this retry fails too, onConnectionFailed
            // reports onSignInFailed and opens no second resolution.
            mClient.connect();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mListener.onSignCancel();
        } else {
            mListener.onSignInFailed();
        }
    }

    public void disconnect() {
        mClient.disconnect();
    }

    // No requests, invitations or turn-based matches are kept, so there is nothing to clear.
    public void clearRequests() {
    }

    public void clearInvitation() {
    }

    public void clearTurnBasedMatch() {
    }

    public void signOut() {
        // Also withdraws any pending permission to resolve.
        mMayResolve = false;
        mClient.disconnect();
    }

    private void log(String msg) {
        if (mDebugLog) {
            Log.d("GameHelper", msg);
        }
    }
}
