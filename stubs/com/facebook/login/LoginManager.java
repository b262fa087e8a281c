/*
 * Stand-in for the Facebook SDK's LoginManager (the Facebook SDK is not rebuilt). Login goes to the
 * Facebook app by activity result (protocol in com.facebook.FacebookSdk). No session is kept here,
 * so every login asks the app and logOut has nothing to clear.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;
    /** The last registered callback; it hears when the app cannot be started. */
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        callbackManager.register(FacebookSdk.REQUEST_LOGIN, callback, data -> {
            String userId = data.getStringExtra(FacebookSdk.EXTRA_USER_ID);
            String token = data.getStringExtra(FacebookSdk.EXTRA_TOKEN);
            return userId == null || token == null ? null : new LoginResult(new AccessToken(token, userId));
        });
    }

    /**
     * Does nothing here; the SDK's logOut clears the current access token and profile.
     */
    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(FacebookSdk.ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        FacebookSdk.launch(activity, intent, FacebookSdk.REQUEST_LOGIN, callback);
    }
}
