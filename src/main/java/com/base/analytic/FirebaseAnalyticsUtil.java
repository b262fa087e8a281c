/*
 * Logs app events to Firebase Analytics through an instance the caller passes in, so the class
 * keeps no analytics state of its own. Each event method either sends an empty bundle under a
 * fixed name, or first adds a local "time" string from DateTime to the caller's bundle, which
 * stays changed afterwards. getMcode supplies a per-install device id that persists in the default
 * shared preferences across launches.
 */
package com.base.analytic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class FirebaseAnalyticsUtil {
    /**
     * 创建新角色
     *
     * @param mFirebaseAnalytics
     * @param bundle
     */
    public static void CreateNewRole(FirebaseAnalytics mFirebaseAnalytics, Bundle bundle) {
        bundle.putString("time", DateTime());
        // Unlike FacebookAnalyticsUtil.CreateNewRole, this version stamps "time" onto the bundle
        // before logging it.
        mFirebaseAnalytics.logEvent("android_create_new_role", bundle);
    }


    /**
     * 第一次开启游戏
     *
     * @param mFirebaseAnalytics
     */
    public static void firstOpen(FirebaseAnalytics mFirebaseAnalytics) {
        mFirebaseAnalytics.logEvent("android_first_open", new Bundle());
    }

    /**
     * 获取设备标识，不存在时生成一个新的UUID
     *
     * @param context
     * @return
     */
    public static String getMcode(Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The id lives under the "identity" key; null means no id has been stored yet for this
        // install.
        String mcode = preferences.getString("identity", null);
        if (mcode == null) {
            // A random UUID is created only on the first call. apply writes it in the background,
            // but the value returned now is the same one later calls will read back.
            mcode = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("identity", mcode);
            editor.apply();
        }
        return mcode;
    }

    public static void pay(FirebaseAnalytics mFirebaseAnalytics, Bundle bundle) {
        // This uses the same event name as FacebookAnalyticsUtil.pay, so records from both
        // services share one name.
        bundle.putString("time", DateTime());
        mFirebaseAnalytics.logEvent("android_pay_history_record", bundle);
    }

    /**
     * 支付成功
     *
     * @param mFirebaseAnalytics
     * @param bundle
     */
    public static void paySuccess(FirebaseAnalytics mFirebaseAnalytics, Bundle bundle) {
        bundle.putString("time", DateTime());
        mFirebaseAnalytics.logEvent("android_pay_success_record", bundle);
    }

    public static String DateTime() {

        // A fresh formatter per call avoids sharing a SimpleDateFormat between threads. Output
        // follows yyyy-MM-dd HH:mm:ss in the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        return sdf.format(new Date());

    }

    /**
     * Splash页面
     *
     * @param mFirebaseAnalytics
     */
    public static void initSplashActivity(FirebaseAnalytics mFirebaseAnalytics) {
        // The numbered suffixes 001 to 005 on these screen events give each one a fixed place in
        // the sequence.
        mFirebaseAnalytics.logEvent("android_event_init_splash_001", new Bundle());
    }

    /**
     * 视频播放页面
     *
     * @param mFirebaseAnalytics
     */
    public static void initVideoActivity(FirebaseAnalytics mFirebaseAnalytics) {
        mFirebaseAnalytics.logEvent("android_event_init_video_002", new Bundle());
    }

    /**
     * 数据包加载页面
     *
     * @param mFirebaseAnalytics
     */
    public static void initObbActivity(FirebaseAnalytics mFirebaseAnalytics) {
        mFirebaseAnalytics.logEvent("android_event_init_obb_003", new Bundle());
    }

    /**
     * 用户登录页面
     *
     * @param mFirebaseAnalytics
     */
    public static void initLoginActivity(FirebaseAnalytics mFirebaseAnalytics) {
        mFirebaseAnalytics.logEvent("android_event_init_login_004", new Bundle());
    }

    /**
     * Unity页面
     *
     * @param mFirebaseAnalytics
     */
    public static void initMainActivity(FirebaseAnalytics mFirebaseAnalytics) {
        mFirebaseAnalytics.logEvent("android_event_init_main_005", new Bundle());
    }
}
