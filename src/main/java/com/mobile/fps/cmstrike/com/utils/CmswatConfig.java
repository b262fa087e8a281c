/*
 * Reads integer resource flags and sizes that switch app features on and off. Each flag is true
 * only when its resource equals 1. Because ResUtil.getInteger returns 0 for a missing resource, an
 * absent flag reads as false and an absent size or code reads as 0.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;

public class CmswatConfig {
    public static boolean dns(Context context){
        boolean isdns=false;
        try {
            isdns=ResUtil.getInteger(context, "app_httpdns")==1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return isdns;
    }
    public static boolean isVideo(Context context){
        return ResUtil.getInteger(context,"app_is_show_video")==1;
    }
    public static boolean isObb(Context context){
        return ResUtil.getInteger(context,"app_is_obb")==1;
    }
    public static boolean isSlpash(Context context){
        return ResUtil.getInteger(context,"app_is_show_slpash")==1;
    }

    public static int obbSize(Context context){
        return ResUtil.getInteger(context,"app_obb_size");
    }

    public static int obbCode(Context context){
        return  ResUtil.getInteger(context,"app_obb_code");
    }

}
