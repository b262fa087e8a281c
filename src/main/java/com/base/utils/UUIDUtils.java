/*
 * Keeps one static context and one static listener shared by all instances. setContext or buidleID
 * must run before getUUID, and check reports to whichever listener was registered last.
 */
package com.base.utils;

import android.app.Activity;
import android.content.Context;

import com.base.analytic.FirebaseAnalyticsUtil;

/**
 * The device id: the one FirebaseAnalyticsUtil.getMcode keeps, read through the context given to setContext.
 */
public class UUIDUtils {

    public interface CheckPermission {
        void ok();
    }

    private static Context context;
    private static CheckPermission listener;

    public static void setContext(Context c) {
        // Keeps the application context, so the static field does not hold on to an activity.
        context = c.getApplicationContext();
    }

    public static String getUUID() {
        return FirebaseAnalyticsUtil.getMcode(context);
    }

    public static void setCheckPermissionListener(CheckPermission l) {
        listener = l;
    }

    /**
     * Sets the shared context from the activity; the new instance has no state of its own.
     */
    public static UUIDUtils buidleID(Activity act) {
        setContext(act);
        return new UUIDUtils();
    }

    /** Makes sure the id exists, then tells the listener. */
    public void check() {
        // The returned id is discarded; the call is made only for its effect.
        getUUID();
        // Runs synchronously on the caller's thread; with no listener registered, check does
        // nothing more.
        if (listener != null) {
            listener.ok();
        }
    }
}
