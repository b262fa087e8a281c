/*
 * Gives support-library FragmentActivity subclasses the same lifecycle bookkeeping as
 * BaseActivity, plus an exit broadcast. Each onResume registers a receiver for the ND_APP_EXIT
 * action. Receiving that action unregisters the receiver and finishes the activity. ActivityUtil
 * registration in onCreate and removal in onDestroy let the shared list track the activity.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.mobile.fps.cmstrike.utils.ActivityUtil;
import com.quaveren.cmswat.baseapi.utils.LoadingDialog;
import com.nostra13.universalimageloader.utils.L;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    protected Context context;
    protected int currentApiVersion;
    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // 判断 SDK 版本
        currentApiVersion = Build.VERSION.SDK_INT;
        ActivityUtil.add(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ND_APP_EXIT");
        // Registration runs on every resume, and onPause does not undo it. An activity sent to the
        // background therefore still receives ND_APP_EXIT.
        registerReceiver(this.broadcastReceiver, filter);
    }

    // 收到退出广播时关闭当前页面
    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself before finishing, so it is not left registered to a
            // closing activity. The context passed in is cast to Activity and finished.
            BaseFragmentActivity.this.unregisterReceiver(this);
            ((Activity) context).finish();
            L.d("nd_app_exit_zhibo_baseframeActivity");
        }
    };


    public void T(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void T(int id) {
        T(getString(id));
    }


    public Runnable decor_view_settings;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.clear();
        ActivityUtil.del(this);
    }
}
