/*
 * Asks the server whether a newer Assembly-CSharp DLL exists for this build and reports the answer
 * through ReGengCheckBack. The constructor starts CheckUpdataTask at once: onPreExecute gathers
 * the local DLL version, type, area, second version and APK versionCode into outer fields;
 * doInBackground sends them through NDAPI.getDll; onPostExecute parses the JSON reply and calls
 * updata, noUpdata or error. The no-argument constructor starts nothing and leaves act null.
 */
package com.mobile.fps.cmstrike.com.updata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.quaveren.cmswat.baseapi.utils.L;

import java.io.File;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ReGengDll {
    public Activity act;
    public String dlltype = "";
    public String area = "";
    public String version2 = "";
    public ReGengCheckBack checkCallBack;
    public ReGengDownBack downLoadCallback;

    public ReGengDll(Activity act, ReGengCheckBack callback) {
        this.act = act;
        checkCallBack = callback;
        // executeOnExecutor runs onPreExecute synchronously on the calling thread, which AsyncTask
        // requires to be the main thread, so exceptions from onPreExecute surface from this
        // constructor.
        new CheckUpdataTask(checkCallBack).executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    public class CheckUpdataTask extends AsyncTask<String, Integer, String> {

        /**
         * Shadows the outer checkCallBack; both hold the same object when built by the
         * constructor.
         */
        public ReGengCheckBack checkCallBack;

        public CheckUpdataTask(ReGengCheckBack callback) {
            checkCallBack = callback;
        }

        @Override
        protected String doInBackground(String... arg0) {
            String link = "";
            try {
                link = NDAPI.getDll(act, dlltype, area, nowdllversioncode,
                        version2, apkVersioncode);
            } catch (Exception e) {
                L.rg("dll" + e.toString());
            }
            return link;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Integer.parseInt throws NumberFormatException when the resource string is missing or
            // not numeric.
            nowdllversioncode = Integer.parseInt(ResUtil.getString(act, "RG_VERSION_CODE"));

            SharedPreferences sp = act
                    .getSharedPreferences("dllversionWeb", Context.MODE_PRIVATE);
            int SP_dllversioncode = sp.getInt("nowdllversioncode", 0);
            // The larger of resource and stored version wins: resource 3 with stored 5 gives 5,
            // stored 2 keeps 3.
            if (SP_dllversioncode >= nowdllversioncode) {
                nowdllversioncode = SP_dllversioncode;
            }

            dlltype = ResUtil.getString(act, "RG_TYPE");
            area = ResUtil.getString(act, "RG_AREA");
            version2 = ResUtil.getString(act, "RG_VERSION2");
            try {
                // apkVersioncode stays 0 if the package lookup fails.
                apkVersioncode = act.getPackageManager().getPackageInfo(act.getPackageName(),
                        0).versionCode;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            L.rg("nowdllversioncode" + nowdllversioncode);
            L.rg("dlltype" + dlltype);
            L.rg("area" + area);
            L.rg("version2" + version2);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject job = new JSONObject(result);
                // getInt throws when "result" is missing, which sends control to the catch branch.
                int resultCode = job.getInt("result");
                if (resultCode == 0) {//有更新
                    dllversionWeb = job.getInt("version");
                    String link = job.getString("link");
                    //获取MD5
                    if (job.has("md5")) {
                        dllMd5 = job.getString("md5");
                    } else {
                        L.rg("没有md5");
                    }
                    L.rg("dllversionWeb:" + dllversionWeb + "nowdllversioncode:" + nowdllversioncode);
                    // Server 6 over local 5 calls updata with the files-dir path ending in
                    // Assembly-CSharp.dll1; server 5 gives noUpdata.
                    if (dllversionWeb > nowdllversioncode) {
                        String dllfilepath = act.getFilesDir() + File.separator + "Assembly-CSharp.dll1";
                        L.rg("下载地址:" + link);
                        L.rg("存储地址:" + dllfilepath);
                        checkCallBack.updata(link, dllfilepath, dllMd5, dllversionWeb);
                    } else {
                        L.rg("无需下载");
                        checkCallBack.noUpdata();
                    }
                } else {//没有更新
                    // A nonzero result shows a toast and is reported as noUpdata, not error.
                    Toast.makeText(act, "没有此渠道的更新，请联系管理员配置", Toast.LENGTH_SHORT).show();
                    checkCallBack.noUpdata();
                }
            } catch (Exception e) {
                L.rg("aaa" + e.toString());
                // Any parse failure is split by connectivity: with a connected network it counts
                // as noUpdata, without one as error.
                if (isNetworkAvailable(act)) {
                    checkCallBack.noUpdata();
                } else {
                    checkCallBack.error();
                }

            }
        }
    }

    public interface ReGengCheckBack {
        abstract void updata(String link, String savePath, String md5, int version);

        abstract void noUpdata();

        abstract void error();
    }

    public interface ReGengDownBack {
        abstract void rgComplete();

        abstract void noNeed();
    }

    public ReGengDll() {

    }

    int apkVersioncode = 0;
    int nowdllversioncode = 0;
    int dllversionWeb = 0;
    String dllMd5 = "";

    /**
     * Returns true as soon as any NetworkInfo reports CONNECTED; a missing manager, a null array
     * or an empty array all give false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }
}
