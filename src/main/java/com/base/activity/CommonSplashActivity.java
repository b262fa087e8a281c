/*
 * Splash screen on BaseSplashActivity that opens the class set through setNextClass once
 * toMainVideoAct is called. The base class provides iv_logo, mainVideoClass, isAllow and editor.
 * The two public setters fill in the logo and the target, while the parameterless hooks are
 * overridden to do nothing. toMainVideoAct goes on directly on older Android versions or when
 * isAllow is set; otherwise it first shows a permission dialog.
 */
package com.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.base.analytic.FirebaseAnalyticsUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.fps.cmstrike.com.ui.BaseSplashActivity;

import d.nd_universal_base.R;

public class CommonSplashActivity extends BaseSplashActivity {
    public FirebaseAnalytics mFirebaseAnalytics;

    // 设置闪屏的图标
    public void setSplashView(int icon) {
        iv_logo.setImageResource(icon);
    }

    // 设置跳转到的activity
    public void setNextClass(Class<?> cls) {
        mainVideoClass = cls;
    }

    /**
     * Empty overrides of the base hooks; this subclass is set up through the two public setters
     * instead.
     */
    @Override
    public void setSplashView() {

    }

    @Override
    public void setMainVideo() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseAnalyticsUtil.initSplashActivity(mFirebaseAnalytics);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void toMainVideoAct() {
        // SDK_INT greater than M means API level 24 and up; on M and below the dialog is skipped
        // and the next screen opens at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                // When isAllow is false, OK stores isAllow=true and continues to mainVideoClass,
                // while Exit or cancelling the dialog finishes the splash without opening
                // anything.
                if (!isAllow) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                            .setTitle("")
                            .setMessage(getString(R.string.str_need_permission))
                            .setNegativeButton(getString(R.string.exit),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            finish();
                                        }
                                    })
                            .setPositiveButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            // commit stores the flag synchronously before the next
                                            // screen is started.
                                            editor.putBoolean("isAllow", true)
                                                    .commit();
                                            Intent intent = new Intent(
                                                    CommonSplashActivity.this,
                                                    mainVideoClass);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                            .setOnCancelListener(
                                    new DialogInterface.OnCancelListener() {

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            finish();

                                        }
                                    });
                    dialog.create().show();
                } else {
                    Intent intent = new Intent(this, mainVideoClass);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                Intent intent = new Intent(this, mainVideoClass);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(this, mainVideoClass);
            startActivity(intent);
            finish();
        }

    }

}
