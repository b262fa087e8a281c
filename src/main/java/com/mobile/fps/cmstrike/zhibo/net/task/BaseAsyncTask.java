/*
 * Base for network tasks that build a request on a pool thread and route the result on the UI
 * thread: onPostExecute sends a BaseNetwork whose getSuccess is true to onSuccess and anything
 * else to onFailed, with an optional loading dialog shown before and dismissed after. Subclasses
 * override doInBackground to return their network object and call start to run it.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;
import com.quaveren.cmswat.baseapi.utils.LoadingDialog;

public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {
    public abstract void onFailed(String message);

    public abstract void onSuccess(Object object);

    protected Context context;

    Dialog dialog;
    public boolean isDialog = false;

    public int anchorUid;
    public int type;

    public boolean isLoadCancel = true;
    public boolean isCheckActivityIsRun = false;

    /**
     * @param context
     * @param isDialog 是否开启弹出式
     */
    public BaseAsyncTask(Context context, boolean isDialog) {
        this.context = context;
        initDialog(isDialog);

    }

    public BaseAsyncTask(Context context) {
        this.context = context;
        isCheckActivityIsRun = false;
        initDialog(false);
    }

    public BaseAsyncTask(Context context, boolean isCheck, boolean isDialog) {
        this.context = context;
        isCheckActivityIsRun = isCheck;
        initDialog(isDialog);
    }

    public void initDialog(boolean is) {
        this.isDialog = is;
    }

    public void showDialog() {
        if (isDialog) {
            LoadingDialog.show(context);
        }
    }

    public void dissDialog() {
        if (isDialog) {
            LoadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDialog();
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result, e.g. when a subclass's network constructor threw, fails this check and
        // gets the fixed connection message.
        if (result instanceof BaseNetwork) {
            BaseNetwork baseNetwork = (BaseNetwork) result;
            if (baseNetwork != null && baseNetwork.getSuccess()) {
                try {
                    onSuccess(baseNetwork.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed("");
                }
            } else {
                onFailed(baseNetwork.getMessage());
            }
        } else {
            onFailed("Connection failed, please reload the page.");
        }
        super.onPostExecute(result);
        // The dialog is dismissed only after the callbacks have run.
        dissDialog();

    }

    public void setLoadCancel(boolean isLoadCancel) {
        this.isLoadCancel = isLoadCancel;
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (this.isCheckActivityIsRun && !isActRun()) {
            return null;
        }
        return null;
    }

    public void start() {
        // Runs on the shared pool so several tasks can run at once instead of queuing on the
        // serial executor.
        this.executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    /**
     * 检查当前页面是否仍在运行
     *
     * @return true: context 是未结束的 activity
     */
    public boolean isActRun() {
        // Only a non-finishing Activity counts as running; an Application or other Context always
        // gives false.
        boolean flag = false;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (!act.isFinishing()) {
                flag = true;
            }
        }
        return flag;
    }
}
