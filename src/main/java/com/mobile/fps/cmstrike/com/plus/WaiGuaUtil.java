/*
 * Periodically checks whether any running process belongs to a package named in text fetched from
 * the server, and calls Notify.toWaigua when one does. start fetches on a background thread; the
 * JSON gives the interval "s" in seconds and the package text "pack", and a successful fetch posts
 * checkWaigua on the handler. Each run of checkWaigua fetches again while no text is held, or
 * otherwise launches a process check, then reposts itself. An interval of 0 ends the loop.
 */
package com.mobile.fps.cmstrike.com.plus;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.mobile.fps.cmstrike.com.Notify;
import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.quaveren.cmswat.baseapi.utils.L;

import java.util.List;

import org.json.JSONObject;

/**
 * 外挂检测的工具类
 */
public class WaiGuaUtil {
    /**
     * When false, start does nothing, so no fetch or check ever runs.
     */
    public boolean isOpenCheck = true;//是否要开启检测
    public Activity act;
    public Handler handler;
    /**
     * Seconds between checks as sent by the server; 0 stops checkWaigua.
     */
    public int time_check = 0;
    /**
     * Held as one string and searched with contains, not split into a list.
     */
    public String packet_name;

    public WaiGuaUtil(Activity activity, Handler handler) {
        act = activity;
        this.handler = handler;
    }

    /**
     * 开始检测
     */
    public void start() {
        // Fetches the list first; the fetch starts the check loop with the server's interval.
        if (isOpenCheck) {
            getWaiguaPackages();
        }

    }

    public Runnable checkWaigua = new Runnable() {

        @Override
        public void run() {
            // Returning without reposting is what ends the loop.
            if (time_check == 0) {
                return;
            }
            if (TextUtils.isEmpty(packet_name)) {
                getWaiguaPackages();
            } else {
                detect();
            }
            // e.g. s = 30 reposts after 30000 ms.
            handler.postDelayed(this, time_check * 1000);
        }
    };

    /**
     * 获取外挂的包名；
     */
    public void getWaiguaPackages() {
        // Fetches only while no text is held, so text already received is never replaced.
        if (TextUtils.isEmpty(packet_name)) {
            new Thread() {
                public void run() {
                    try {
                        String json = NDAPI.getWaiGua(act);
                        JSONObject job = new JSONObject(json);
                        // A missing key throws into the catch, so this fetch schedules no check.
                        time_check = job.getInt("s");
                        packet_name = job.getString("pack");
                        // time_check 以秒为单位. A refetch's run has posted its next check already;
                        // this one replaces it, so one check runs per interval.
                        handler.removeCallbacks(checkWaigua);
                        handler.postDelayed(checkWaigua, time_check * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 检测外挂
     */
    public void detect() {
        if (TextUtils.isEmpty(packet_name)) {
            return;
        }
        // Each call creates a new task, because an AsyncTask can execute only once.
        new DetectWaiguaTask().execute();
    }

    public class DetectWaiguaTask extends AsyncTask<Void, Integer, Boolean> {
        List<ActivityManager.RunningAppProcessInfo> appProcessList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ActivityManager mActivityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
            // The process list is read on the UI thread, before the background loop runs.
            appProcessList = mActivityManager.getRunningAppProcesses();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isRunwaigua = false;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                String[] pkgNameList = appProcess.pkgList;
                for (int j = 0; j < pkgNameList.length; j++) {
                    String pkgName = pkgNameList[j];
                    // Substring match: with pack "a.b,c.d", a running "c.d" matches, and so does
                    // "a".
                    if (packet_name.contains(pkgName)) {
                        L.d("find waigua");
                        // The loop keeps going after a hit; extra hits do not change the result.
                        isRunwaigua = true;
                    }
                }
            }
            return isRunwaigua;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                L.d("有外挂");
                // Only a hit calls Notify.toWaigua; a clean result is just logged with the time.
                Notify.toWaigua();
                return;
            } else {
                L.d("无外挂" + System.currentTimeMillis());
                return;
            }
        }
    }

}
