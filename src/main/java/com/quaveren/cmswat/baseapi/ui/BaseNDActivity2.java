/*
 * Same as BaseNDActivity, but built on the plain framework Activity: it sets up immersive mode in
 * onCreate, reapplies it when focus returns, and offers thread-safe toasts and the shared
 * LoadingDialog. It has no ProgressDialog of its own, and it adds a toast overload that takes a
 * string resource id.
 */
package com.quaveren.cmswat.baseapi.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.quaveren.cmswat.baseapi.utils.LoadingDialog;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.quaveren.cmswat.baseapi.windows.CheckDecorView;

public class BaseNDActivity2 extends Activity {

    /**
     * Kept apart from BaseNDActivity.isDecorView; changing one flag does not affect activities of
     * the other class.
     */
    public static boolean isDecorView = true;



    private Handler handler = new Handler();
    public CheckDecorView checkDecorView;
    public Activity act;
    public Context context;

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (isDecorView) {
            if (hasFocus && checkDecorView != null) {
                checkDecorView.focus(true);
            }
        }

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        act = this;

        if (isDecorView) {
            checkDecorView = new CheckDecorView(this, handler);
        }
        if (checkDecorView != null) {
            checkDecorView.check();
        }

    }


    public void T(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getApplicationContext(), s);

            }
        });


    }


    public void startLoading(Context context) {
        LoadingDialog.show(context);
    }


    public void endLoading() {
        LoadingDialog.dismiss();
    }


    /**
     * Resolves the resource to text on the calling thread, then hands it to T(String) to be shown
     * on the UI thread.
     */
    public void T(int id) {
        T(getString(id));
    }
}
