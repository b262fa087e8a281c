/*
 * Saves a username and password in the private preferences file "login" under the keys "un" and
 * "psw", and reads them back as a two-element array. Index 0 holds the username and index 1 the
 * password, and each is an empty string when nothing has been recorded.
 */
package com.quaveren.cmswat.baseapi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AccountShareUtil {

    public static void record(Context act,String un,String psw){
        SharedPreferences sp = act.getSharedPreferences("login", Activity.MODE_PRIVATE);
        // commit writes to disk synchronously on the calling thread, so get sees the values as
        // soon as this returns.
        sp.edit()
                .putString("un", un)
                .putString("psw", psw)
                .commit();
    }



    public static String[] get(Activity act){
        String[] account=new String[2];
        SharedPreferences sp = act.getSharedPreferences("login", Activity.MODE_PRIVATE);
        String un = sp.getString("un", "");
        String psw = sp.getString("psw", "");
        account[0]=un;
        account[1]=psw;
        return account;
    }

}
