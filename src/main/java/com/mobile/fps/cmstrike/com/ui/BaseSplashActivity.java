/*
 * Splash screen base that loads the splash layout, reads a stored isAllow flag and lets the
 * subclass choose, through setMainVideo, the full-screen activity that follows. When the splash
 * config is off it moves on at once. Otherwise setSplashView builds the view and a delayed post
 * moves on later. Moving on starts mainVideoClass and finishes this activity.
 */
package com.mobile.fps.cmstrike.com.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.utils.CmswatConfig;
import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;

/**
 * 启动界面
 */
public abstract class BaseSplashActivity extends BaseNDActivity {
    /**
     * 背景图，启动logo
     */
    public RelativeLayout layout_root;
    public ImageView iv_logo;
    public Class<?> mainVideoClass;//需要跳转的全屏activity
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public boolean isAllow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        layout_root = (RelativeLayout)findViewById(R.id.rl_root);
        iv_logo = (ImageView)findViewById(R.id.iv_icon);
        // Preferences file named isAllPermission; isAllow defaults to false when the key was never
        // written.
        sharedPreferences = getSharedPreferences("isAllPermission", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        isAllow = sharedPreferences.getBoolean("isAllow", false);
        // Must run before either branch, since both end in toMainVideoAct, which needs
        // mainVideoClass.
        setMainVideo();

        if(!isShowActivity()){
            toMainVideoAct();
        }else {
            /**
             * 设置界面接口
             */
            setSplashView();

            // The splash shows for 3000 ms before moving on, unless it was closed meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        toMainVideoAct();
                    }
                }
            }, 3000);
        }
    }

    public boolean isShowActivity(){

        return CmswatConfig.isSlpash(context);
    }

    public void toMainVideoAct(){
        // With no class set, nothing starts and the splash stays open.
        if(mainVideoClass != null) {
            Intent intent = new Intent(this ,mainVideoClass);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 设置需要跳转的全屏activity
     */
    public abstract void setMainVideo();

    /**
     * 设置界面接口
     */
    public abstract void setSplashView();
}
