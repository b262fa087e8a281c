/*
 * Common base for plain activities: onCreate keeps the activity as its context, records the device
 * API level and registers it with ActivityUtil, and onDestroy clears LoadingDialog and unregisters
 * it. Subclasses should call super in both methods to keep ActivityUtil's list in step.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.mobile.fps.cmstrike.utils.ActivityUtil;
import com.quaveren.cmswat.baseapi.utils.LoadingDialog;

public abstract class BaseActivity extends Activity implements View.OnClickListener, Config {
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

    public void T(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the string resource id, then shows it through the String overload.
     */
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
