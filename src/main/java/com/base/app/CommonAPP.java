/*
 * Application entry point that prepares shared services before any activity runs. It installs
 * MultiDex, records whether Google Play services are usable, and starts the Facebook SDK and its
 * analytics logger. It also exposes setters that pass the Google key to the download service and
 * the server settings to CommonAPI; both store values in statics that other code reads.
 */
package com.base.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.base.analytic.FacebookAnalyticsUtil;
import com.base.http.CommonAPI;
import com.base.util.CrashCapture;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mobile.fps.cmstrike.com.plus.obb.GoogleDownloaderService;
import com.mobile.fps.cmstrike.com.ui.NDApplication;

public class CommonAPP extends NDApplication {

    public static String key = "";
    /**
     * Starts true and is only ever cleared, by isSupportGoogleSupport during onCreate.
     */
    public static boolean isSupportGoogleServer = true;

    //获取google key
    public static String getKey() {
        return key;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        //初始化谷歌服判断是否支持谷歌服务
        isSupportGoogleSupport();
        //初始化Fb脸书
        FacebookSdk.sdkInitialize(this);
        // This must follow sdkInitialize so that FacebookAnalyticsUtil has its logger before any
        // event method is called.
        FacebookAnalyticsUtil.init(this);
    }


    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes in secondary dex files loadable while
        // super.onCreate runs.
        MultiDex.install(base);
    }


    /**
     * 设置谷歌key
     */
    public void setGoogleKey(String base64key) {
        // Both statics receive the same value, so getKey and the download service always agree.
        GoogleDownloaderService.BASE64_PUBLIC_KEY = base64key;
        key = base64key;
    }

    /**
     * 初始化日志监控
     */
    private void initCrashCapture() {
        CrashCapture.init(new CrashCapture.CrashHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.d("unity", "e:" + e.toString());
            }
        });
    }

    /**
     * 初始化API
     *
     * @param api_head   地址
     * @param secret_key 商户秘钥
     * @param game_id    游戏id
     */
    public void initAPI(String api_head, String secret_key, int game_id) {
        // This must run before any CommonAPI request, because it sets the base addresses and game
        // id that those requests use.
        CommonAPI.init(api_head, secret_key, game_id);
    }


    /**
     * 判断当前是否支持谷歌服务
     * 默认为支持
     */
    private void isSupportGoogleSupport() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS, including errors the user could resolve, sets the flag to
        // false.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
            }
            isSupportGoogleServer = false;
        }

    }

}
