/*
 * Shows short toasts from text or a string resource, and long toasts that are remembered in one
 * static field so that a later call can cancel them.
 */
package com.quaveren.cmswat.baseapi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. A toast shown through showToastCanDestory is kept so that destorycacel can take it
 * off the screen.
 */
public class ToastUtil {
    static Toast cancelable;

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToastCanDestory(Context context, String text) {
        // Any earlier remembered toast is cancelled first, so at most one cancelable toast is held
        // and shown at a time.
        destorycacel();
        cancelable = Toast.makeText(context, text, Toast.LENGTH_LONG);
        cancelable.show();
    }

    public static void destorycacel() {
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
    }
}
