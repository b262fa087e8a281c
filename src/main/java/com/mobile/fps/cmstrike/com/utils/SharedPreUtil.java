/*
 * Wraps one app-private SharedPreferences file with typed get and put helpers; each call looks the
 * file up by SHARE_NAME through the given context.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in one private preferences file: the pay-record flag, the danmaku settings
 * and the display density.
 */
public class SharedPreUtil {
    /**
     * Public and not final, so changing it points every later read and write at another file.
     */
    public static String SHARE_NAME = "nd_share";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    /**
     * commit writes synchronously on the calling thread and its result is ignored; each put uses
     * its own editor.
     */
    public static void putStringValue(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static void putIntValue(Context context, String key, int value) {
        get(context).edit().putInt(key, value).commit();
    }

    public static float getFloatValue(Context context, String key, float defValue) {
        return get(context).getFloat(key, defValue);
    }

    public static void putFloatValue(Context context, String key, float value) {
        get(context).edit().putFloat(key, value).commit();
    }
}
