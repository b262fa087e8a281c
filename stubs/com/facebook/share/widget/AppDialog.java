/*
 * Stand-in base of the Facebook SDK's dialogs (the Facebook SDK is not rebuilt): show hands the
 * content to the Facebook app by activity result (protocol in com.facebook.FacebookSdk).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareContent;

import java.util.function.Function;

abstract class AppDialog<C extends ShareContent, R> {
    private final Activity activity;
    private final String action;
    private final int requestCode;
    private final Function<Intent, R> success;
    private FacebookCallback<R> callback;

    AppDialog(Activity activity, String action, int requestCode, Function<Intent, R> success) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
        this.success = success;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<R> callback) {
        this.callback = callback;
        callbackManager.register(requestCode, callback, success);
    }

    public void show(C content) {
        FacebookSdk.launch(activity, new Intent(action).putExtras(content.extras), requestCode, callback);
    }
}
