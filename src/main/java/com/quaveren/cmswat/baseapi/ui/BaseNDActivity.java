/*
 * Base activity that records itself as act and context in onCreate, and when the static
 * isDecorView flag is true, builds a CheckDecorView to hide the system bars. It applies that once
 * at creation and again each time the window regains focus. It also offers a toast helper that can
 * be called from any thread, the shared global LoadingDialog, and its own ProgressDialog, where
 * each new dialog replaces the previous one. act is assigned in onCreate, so the dialog methods
 * work only after onCreate has run.
 */
package com.quaveren.cmswat.baseapi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.quaveren.cmswat.baseapi.utils.LoadingDialog;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.quaveren.cmswat.baseapi.windows.CheckDecorView;

public class BaseNDActivity  extends AppCompatActivity {

    /**
     * Static, so one value covers every instance of this class, and BaseNDActivity2 keeps a
     * separate flag. It is read in onCreate and on each focus change, so setting it to false
     * before onCreate leaves checkDecorView null for that activity.
     */
    public  static boolean isDecorView =true;

    private Handler handler = new Handler();
    public CheckDecorView checkDecorView;
    public Activity act;
    public Context context;
    public ProgressDialog progressDialog;



    public void showNDDialog(String title, String dialogContent) {

        // Any earlier dialog is dismissed first so that only one ProgressDialog stays on screen;
        // the reference is then dropped before the new one is created.
        if (progressDialog != null) {
            dismissNDDialog();
        }
        progressDialog = null;

        progressDialog = ProgressDialog.show(act, title, dialogContent);
        progressDialog.setCancelable(true);
    }




    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (isDecorView ){
            // checkDecorView is null when isDecorView was false during onCreate, so the null check
            // is still needed if the flag is later switched back to true.
            if (hasFocus && checkDecorView != null  ){
                checkDecorView.focus(true);
            }
        }

    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        act = this;

        if (isDecorView){
            checkDecorView = new CheckDecorView(this, handler);
        }
        // Runs only when a CheckDecorView was created above, applying full-screen mode right after
        // super.onCreate.
        if (checkDecorView !=null){
            checkDecorView.check();
        }

    }


    /**
     * Safe to call from a background thread because the toast is posted to the UI thread, using
     * the application context rather than the activity.
     */
    public void T(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getApplicationContext(),s);

            }
        });


    }


    /**
     * LoadingDialog holds a single static dialog, so a call here from any activity closes the one
     * shown by another.
     */
    public void startLoading(Context context) {
        LoadingDialog.show(context);
    }


    public void endLoading() {
        LoadingDialog.dismiss();
    }

    public void dismissNDDialog() {
        // When the activity is already finishing, the dialog is left alone and is not dismissed.
        if (!act.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }



}
