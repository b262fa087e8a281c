/*
 * Turns counts and gift durations into display text.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.R;

import java.util.Locale;

public class UnitUtil {

    /** Below 10000 the number itself, then one decimal with K or M: 12345 gives "12.3K". */
    public static String get(Context context, long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // K runs up to 9,999,999: 2,500,000 gives "2500.0K", and 12,345,678 gives "12.3M".
        if (count < 10000000) {
            // Locale.US keeps the decimal point a dot on every device.
            return String.format(Locale.US, "%.1fK", count / 1000.0);
        }
        return String.format(Locale.US, "%.1fM", count / 1000000.0);
    }

    /** timeItem is in days per gift: 3 days x 2 gives " (days: 6)"; none gives "". */
    public static String getTime(Context context, int timeItem, int count) {
        int days = timeItem * count;
        return days > 0 ? context.getString(R.string.zhibo_days, days) : "";
    }
}
