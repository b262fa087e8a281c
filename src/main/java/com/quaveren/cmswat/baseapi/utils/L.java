/*
 * Logging helpers that route every message through i under a fixed tag per topic. i drops null or
 * empty messages and writes everything else at debug level, including calls made through e.
 */
package com.quaveren.cmswat.baseapi.utils;

import android.text.TextUtils;
import android.util.Log;

public class L {

    /**
     * Tag used by d; the other helpers pass their own literal tags.
     */
    private static String TAG = "nd_Unity";

    public static void i(String tag, String s) {

        // TextUtils.isEmpty is true for both null and a zero-length string, so neither is logged.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        Log.d(tag, s);
    }

    public static void e(String tag, String s) {
        i(tag, s);
    }


    public static void d(String s) {
        i(TAG, s);
    }


    public static void fb(String s) {

        i("nd_fb", s);
    }

    public static void ug(String s) {

        i("nd_UgameSDK", s);
    }


    public static void a(String s) {

        i("nd_android_unity", s);
    }


    public static void u(String url, String parmas) {
        // The message always contains the literal prefix, so it is logged even when url and parmas
        // are both null or empty.
        i("nd_Unity_url", "url:" + url + "|||parmas" + parmas);
    }

    public static void ly(String s) {
        i("nd_蓝牙操作日志", s);
    }

    public static void net(String s) {
        i("nd_网络连接日志", s);
    }

    public static void rg(String s) {
        i("nd_热更新日志", s);
    }


    public static void uc(String s) {
        i("nd_uc_大数据", s);
    }


    public static void djx(String s) {
        i("nd_电竞侠", s);
    }

    public static void send2Unity(String s) {
        i("nd_send2Unity", s);
    }

    public static void g(String s) {
        i("nd_cmswat_google", s);
    }

    public static void pay(String s) {
        i("nd_pay", s);
    }


    public static void dns(String s) {
        i("nd_HttpDns", s);
    }


}
