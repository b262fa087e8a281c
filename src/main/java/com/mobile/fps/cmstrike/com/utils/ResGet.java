/*
 * Named shortcuts to configuration values: two string resources looked up through ResUtil, and the
 * HTTP DNS flag through CmswatConfig. A missing string comes back as " null ".
 */
package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;

import com.mobile.fps.cmstrike.com.net.CmswatApi;

public class ResGet{
    public static String YAYAID(Context context){
        return  ResUtil.getString(context,"KEY_YAYA_SDK");
    }

    public static String COUNTRY(Context context){
        return ResUtil.getString(context, CmswatApi.APP_COUNTRY_TYPE);
    }
    public static boolean HTTPDNS(Context context){
        return CmswatConfig.dns(context);
    }
}
