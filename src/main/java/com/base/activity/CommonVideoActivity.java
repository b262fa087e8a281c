/*
 * Intro video screen on BaseMainVideo that hands off to an OBB step. Callers set the target class
 * statically through setMainActivity(Class) before use, because goObbActivity reads
 * MainActivityclass's name. goObbActivity reads the OBB code and size from CmswatConfig and passes
 * both, with that name, to GoogleObbSDK.
 */
package com.base.activity;

import android.os.Bundle;

import com.base.analytic.FirebaseAnalyticsUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.fps.cmstrike.com.plus.obb.GoogleObbSDK;
import com.mobile.fps.cmstrike.com.ui.BaseMainVideo;
import com.mobile.fps.cmstrike.com.utils.CmswatConfig;

public class CommonVideoActivity extends BaseMainVideo {
    public FirebaseAnalytics mFirebaseAnalytics;

    public static void setMainActivity(Class<?> clz) {
        MainActivityclass = clz;
    }

    @Override
    public void setMainActivity() {

    }

    @Override
    public void goObbActivity() {
        int code = CmswatConfig.obbCode(this), size = CmswatConfig.obbSize(this);
        GoogleObbSDK.setData(code, size, MainActivityclass.getName());
        GoogleObbSDK.startObb(this, code, size, MainActivityclass.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseAnalyticsUtil.initVideoActivity(mFirebaseAnalytics);
        super.onCreate(savedInstanceState);
    }

}
