/*
 * Looks up app resources by type and name at runtime through getIdentifier, so values are read by
 * string name rather than by generated constants. getInteger and getString build on getResByType,
 * and both treat an id of 0 as missing. In that case they print a stack trace and fall back to 0
 * or " null " instead of throwing.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;
import android.text.TextUtils;

public class ResUtil {
    public static final String RES_TYPE_DRAWABLE = "drawable";
    public static final String RES_TYPE_MIPMAP = "mipmap";
    public static final String RES_TYPE_STRING = "string";
    public static final String RES_TYPE_RAW = "raw";
    public static final String RES_TYPE_ID = "id";
    public static final String RES_TYPE_STYLEABLE = "styleable";
    public static final String RES_TYPE_ANIM = "anim";
    public static final String RES_TYPE_ARRAY = "array";
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String RES_TYPE_INT = "integer";

    public static int getResByType(Context context, String type, String name) {
        // An empty type returns 0, the same value getIdentifier gives for a resource that doesn't
        // exist.
        if (TextUtils.isEmpty(type)) {
            return 0;
        } else {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }
    }



    public static int getVideo(Context context){
        return getResByType(context,RES_TYPE_RAW,"splash");
    }

    /**
     * True only when a raw resource named splash exists in this package.
     */
    public static boolean hasVideo(Context context){
        if(getVideo(context)==0){
            return false;
        }else{
            return true;
        }
    }

    public static int getInteger(Context context,String name){
        int res = getResByType(context,RES_TYPE_INT, name);
        int result=0;
        if(res!=0) {
             result = context.getResources().getInteger(res);
        }else {
            try {
                // Thrown and caught at once only to log a stack trace naming the missing resource;
                // the caller still gets 0.
                throw new Exception(" check value.xml-->"+name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getString(Context context, String name) {
        int res = getResByType(context, RES_TYPE_STRING, name);
        String result;
        if (res != 0) {
            result = context.getResources().getString(res);

        } else {
            try {
                throw new Exception(" check value.xml" + name);
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback is the text " null " with surrounding spaces, not a null reference,
                // so callers can't detect a miss with a null check.
                result =" null ";
            }
        }
        return result;
    }


}
