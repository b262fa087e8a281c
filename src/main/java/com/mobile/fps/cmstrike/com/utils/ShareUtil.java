/*
 * Wraps a private SharedPreferences file named at construction and writes booleans with
 * synchronous commits.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {
    public SharedPreferences preferences;
    public Activity activity;
    public String preName;
    public static String PRE_UC="frist_uc";
    public static String KEY_IS_FIRST="isfirst";
    public ShareUtil(Activity activity,String preName){
        this.activity=activity;
        this.preName=preName;
        init(activity,preName);
    }
    public void init(Activity activity,String preName){
        preferences=activity.getSharedPreferences(preName,Context.MODE_PRIVATE);
    }
    public void putBool(String key,boolean value){
        preferences.edit().putBoolean(key,value).commit();
    }
    public boolean getBool(String key,boolean defaultValue){
        // The default applies only when the key is absent; a stored false is returned as false,
        // not as the default.
        if(preferences.contains(key)){
            return preferences.getBoolean(key,false);
        }else{
            return defaultValue;
        }
    }
}
