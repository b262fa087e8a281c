/*
 * Reads this app's own package data: the channel and game ids from manifest meta-data, returned as
 * decimal strings, and the version code.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtil {
    public static String getChannelid(Context act){
        String channelid="";
        try {
            ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is missing or not stored as an integer, so the
            // result is then "0"; only a failed package lookup leaves the empty string.
            int value = appInfo.metaData.getInt("nd_channelid");
            channelid=String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelid;
    }

    public static String getGameid(Context act){
        String gameid="";
        try {
            ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            // Same rule as the channel id: an absent or non-integer nd_gameid gives "0".
            int ndgameid = appInfo.metaData.getInt("nd_gameid");
            gameid=String.valueOf(ndgameid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return gameid;
    }
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode stays 0 if the package lookup fails.
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
