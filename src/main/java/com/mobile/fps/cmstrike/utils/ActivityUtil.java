/*
 * Tracks live activities in a shared static list so they can be closed together: the base
 * activities add themselves in onCreate and remove themselves in onDestroy, and clear() finishes
 * each listed one not already finishing.
 */
package com.mobile.fps.cmstrike.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {
    public static List<Activity> actLists = new ArrayList<Activity>();

    public static void add(Activity act) {
        try {
            actLists.add(act);
            Log.d("Unity", "add=" + act.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void del(Activity act) {
        try {
            actLists.remove(act);
            Log.d("Unity", "del=" + act.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries are not removed here; for the base classes shown, each finished activity drops
     * itself later through del in onDestroy.
     */
    public static void clear() {
        if (actLists != null) {
            for (Activity act : actLists) {
                if (act != null && !act.isFinishing()) {
                    act.finish();
                }
            }
            Log.d("Unity", "clear()");
        }

    }
}
