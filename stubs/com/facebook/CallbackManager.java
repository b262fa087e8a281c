/*
 * Stand-in for the Facebook SDK's CallbackManager (the Facebook SDK is not rebuilt). Login and the
 * dialogs register their callback under their request code; onActivityResult turns the Facebook
 * app's answer into that callback (protocol in FacebookSdk).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * A class here; in the SDK, CallbackManager is an interface that Factory.create implements.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    /** success builds the result from RESULT_OK data, or returns null when the data lacks it. */
    public <T> void register(int requestCode, FacebookCallback<T> callback, Function<Intent, T> success) {
        handlers.put(requestCode, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra(FacebookSdk.EXTRA_ERROR);
            T result = error == null && resultCode == Activity.RESULT_OK && data != null ? success.apply(data) : null;
            if (error == null && resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onError(new FacebookException(error != null ? error : "no result (code " + resultCode + ")"));
            }
        });
    }

    /** Returns false when no callback is registered for requestCode. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler == null) return false;
        handler.accept(resultCode, data);
        return true;
    }
}
