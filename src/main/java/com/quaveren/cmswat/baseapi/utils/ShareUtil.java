/*
 * Wraps one private SharedPreferences file, named preName, with typed getters and setters, where
 * each put commits synchronously. The file is opened in the constructor through init, so the
 * object can be used as soon as it is built.
 */
package com.quaveren.cmswat.baseapi.utils;

import android.app.Activity;
import android.content.SharedPreferences;

public class ShareUtil {

    /**
     * Public constants for a preferences file name and a first-launch key, both kept as their
     * literal spellings.
     */
    public static String PRE_UC = "frist_uc";
    public static String KEY_IS_FIRST="isfirst";

    public SharedPreferences preferences;
    public String preName;
    public Activity activity;

    public ShareUtil(Activity activity, String preName) {
        this.activity=activity;
        this.preName=preName;
        init(activity, preName);

    }

    public void init(Activity activity, String preName) {
        preferences = activity.getSharedPreferences(preName, Activity.MODE_PRIVATE);
    }


    public void putBool(String key,boolean value){
        preferences.edit().putBoolean(key,value).commit();
    }

    public boolean getBool(String key,boolean defaultKey){
        // When the key exists, the stored value is returned and the false fallback is never used;
        // when it does not exist, defaultKey is returned.
        return preferences.contains(key)?preferences.getBoolean(key, false):defaultKey;
    }


    public void putString(String key,String value){
        preferences.edit().putString(key,value).commit();
    }

    public String getString(String key,String defaultKey){
        // Returns defaultKey when the key is absent, otherwise the stored string.
        return preferences.contains(key)?preferences.getString(key, defaultKey):defaultKey;
    }


    public int getInt(String key){
       // Returns 0 when the key is absent, so a missing key and a stored 0 look the same.
       return preferences.getInt(key,0);
    }

    public void putInt(String key,int value){
        preferences.edit().putInt(key,value).commit();
    }


}
