/*
 * Stand-in for the Facebook SDK's FacebookSdk (the Facebook SDK is not rebuilt). It keeps the
 * application context and holds the protocol the stand-ins speak with the Facebook app:
 *
 * Login and the dialogs start an activity for result in package "com.facebook.katana" when that
 * package is installed; otherwise the registered callback gets onError (and ShareDialog.canShow is false).
 *   login:        action ACTION_LOGIN,        request code REQUEST_LOGIN,        extra "permissions" (ArrayList<String>)
 *   share dialog: action ACTION_SHARE,        request code REQUEST_SHARE,        link: "title", "image_url", "content_url" (Uri);
 *                                                                                photo: "photos" (ArrayList<Bitmap>)
 *   game request: action ACTION_GAME_REQUEST, request code REQUEST_GAME_REQUEST, extra "message"
 * The Facebook app answers (CallbackManager turns the answer into the callback):
 *   EXTRA_ERROR set                          -> onError(FacebookException(message))
 *   RESULT_CANCELED                          -> onCancel
 *   RESULT_OK + EXTRA_USER_ID + EXTRA_TOKEN  -> login onSuccess(LoginResult)
 *   RESULT_OK + EXTRA_POST_ID                -> share onSuccess(Sharer.Result)
 *   RESULT_OK + EXTRA_REQUEST_ID             -> game request onSuccess(GameRequestDialog.Result)
 *   anything else                            -> onError
 */
package com.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public final class FacebookSdk {

    public static final String APP_PACKAGE = "com.facebook.katana";
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
    public static final String ACTION_GAME_REQUEST = "com.facebook.standin.GAME_REQUEST";
    public static final int REQUEST_LOGIN = 0xFB01;
    public static final int REQUEST_SHARE = 0xFB02;
    public static final int REQUEST_GAME_REQUEST = 0xFB03;
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_ERROR = "error";

    private static Context applicationContext;
    private static boolean debug;

    public static void sdkInitialize(Context context) {
        // Only the context is kept; the SDK also loads the application id from the manifest.
        applicationContext = context.getApplicationContext();
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    /** Whether the Facebook app is installed (false before sdkInitialize when context is null). */
    public static boolean isAppInstalled(Context context) {
        Context c = context != null ? context : applicationContext;
        if (c == null) return false;
        try {
            c.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the Facebook app for a result, or reports an error to callback when it cannot. */
    public static void launch(Activity activity, Intent intent, int requestCode, FacebookCallback<?> callback) {
        if (debug) Log.d("FacebookSdk", "launch " + intent.getAction() + " for " + requestCode);
        try {
            if (isAppInstalled(activity)) {
                activity.startActivityForResult(intent.setPackage(APP_PACKAGE), requestCode);
                return;
            }
        } catch (ActivityNotFoundException ignored) {
        }
        // Without the Facebook app the SDK falls back to a web login or web dialog; here only the
        // callback, if any, gets onError.
        if (callback != null) callback.onError(new FacebookException("Facebook app not available"));
    }
}
