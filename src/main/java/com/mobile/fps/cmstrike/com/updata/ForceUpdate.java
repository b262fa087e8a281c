/*
 * Checks a server for a newer app build and, when one is offered, shows a prompt whose button
 * opens the download address. init stores the activity, channel and callback, then runs
 * getApkUpdate on a new single-thread executor. doInBackground reads the installed versionCode and
 * calls NDAPI.getUpdate, and onPostExecute parses the JSON reply and reports the outcome through
 * updatecallback. When an update is needed, startUpdateOnUi hands startUpdate to the UI thread,
 * which builds a Dialog or a PopupWindow depending on the SDK level. All state sits in fields of
 * the shared instance, so a later init replaces the activity and callback that a pending task will
 * use.
 */
package com.mobile.fps.cmstrike.com.updata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.quaveren.cmswat.baseapi.utils.L;

import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ForceUpdate {
    public static ForceUpdate instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ForceUpdate getInstance() {
        if (instance == null) {
            instance = new ForceUpdate();
        }
        return instance;
    }

    public String TAG = "ForceUpdate";

    /**
     * At most one of updateFail, NoNeedUpdate or needUpdate is called per check, from
     * onPostExecute; none is called if the activity is finishing by then, and updateCancel comes
     * later, only from the dialog path.
     */
    public interface updatecallback {
        // 检查更新失败，所接收到的更新信息为空或无法解析
        abstract void updateFail();

        abstract void updateCancel();

        // 不需要更新
        abstract void NoNeedUpdate();

        // 需要更新
        abstract void needUpdate();
    }

    updatecallback callback;

    /**
     * Set by init and read by the task and the prompt; doInBackground dereferences it with no null
     * check, so init must get a non-null activity.
     */
    Activity act;

    /**
     *
     * @param act         activity
     * @param channelid   渠道号
     */
    public void init(Activity act, boolean isShowState, String channelid,
                     updatecallback callback) {
        this.act = act;
        this.callback = callback;
        this.channelid = channelid;
        // Every call builds its own single-thread executor, so checks from repeated init calls do
        // not wait on each other.
        new getApkUpdate().executeOnExecutor(Executors.newSingleThreadExecutor());

    }

    public class getApkUpdate extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            if (act != null && act.isFinishing()) {
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            String packagename = act.getPackageName();
            int versioncode = 0;
            try {
                // If the lookup fails, versioncode stays 0 and that 0 is still sent to the server.
                versioncode = act.getPackageManager().getPackageInfo(packagename,
                        0).versionCode;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            String result = "";
            try {
                // Any exception here leaves result as "", which onPostExecute reports as
                // updateFail.
                result = NDAPI.getUpdate(act, packagename, versioncode, channelid);

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (act == null || act.isFinishing()) {
                return;
            }
            if (result == null || result.equals("")) {
                callback.updateFail();
                return;
            }

            // Missing keys keep these defaults, so a reply holding only versioncode leaves apkurl
            // empty and ends in NoNeedUpdate rather than a failure.
            String apkurl = "";
            String isforce = "";
            int versioncode = 0;
            String updateword = "";

            try {
                JSONObject job = new JSONObject(result);
                if (job.has("apkurl")) {
                    apkurl = job.getString("apkurl");
                }
                if (job.has("isforce")) {
                    isforce = job.getString("isforce");
                }
                if (job.has("versioncode")) {
                    versioncode = job.getInt("versioncode");
                }
                if (job.has("updateword")) {
                    updateword = job.getString("updateword");
                }

            } catch (Exception e1) {
                // Reached when the reply is not valid JSON or versioncode is not an int.
                e1.printStackTrace();
                callback.updateFail();
                return;
            }

            SharedPreferences sp = act.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
            // Both this default and the versioncode default are 0, so a reply with an apkurl but
            // no versioncode also counts as no update when nothing is stored; with 57 stored, an
            // offer of 57 is ignored and 58 triggers needUpdate.
            int noneedupdateversioncode = sp.getInt(sp_noneedUpdateVersioncode, 0);// 获取的本地记录的不需要下载的版本
            if ((apkurl == null || "".equals(apkurl)) || (noneedupdateversioncode == versioncode)) {// 地址为空，或版本号与记录的不需要下载的版本相同
                // 不需要更新
                callback.NoNeedUpdate();
            } else {
                // needUpdate is reported before the prompt is scheduled.
                callback.needUpdate();
                startUpdateOnUi(apkurl, isforce, versioncode, updateword);
            }
        }

    }

    public void startUpdateOnUi(String url, String isforce, int versioncode, String updateword) {
        if (act != null) {
            // runOnUiThread runs the task at once when already on the UI thread, as it is when
            // called from onPostExecute, and posts it otherwise.
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startUpdate(url, isforce, versioncode, updateword, act);
                }
            });
        }
    }

    /**
     * Views of the most recently built prompt; each startUpdate overwrites them.
     */
    TextView tv_info;
    Button btn_regen;

    private void startUpdate(final String url, final String isforce, final int versioncode, final String updateword,
                             final Context context) {

        L.d(" url=" + url + ";updateword=" + updateword);

        final View v = LayoutInflater.from(act).inflate(R.layout.activity_regenxing, null);
        tv_info = (TextView) v.findViewById(R.id.text11);
        btn_regen = (Button) v.findViewById(R.id.button1);

        // Falls back to "CONFIRM" when the resource text is null or empty.
        String text = ResUtil.getString(context, "ND_OK");
        if (TextUtils.isEmpty(text)) {
            text = "CONFIRM";
        }
        btn_regen.setText(text);
        // The click only opens the url with ACTION_VIEW and does not dismiss the prompt, so it is
        // still showing when the user comes back.
        btn_regen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                act.startActivity(intent);
            }
        });
        tv_info.setText(updateword);

        // Above API 23 a Dialog is used; at 23 or below a PopupWindow.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            L.d("ndroid.os.Build.VERSION.SDK_INT >23");
            Dialog dia = new Dialog(act, R.style.MyDialog);
            dia.show();
            // Only an optional update (isforce other than "1") can be cancelled; that goes on.
            dia.setCancelable(!"1".equals(isforce));
            dia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.updateCancel();
                }
            });
            dia.setContentView(v);
        } else {
            L.d("ndroid.os.Build.VERSION.SDK_INT < 23");
            // This path registers no cancel handling, so updateCancel is never called for the
            // popup.
            pop_update = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            pop_update.setTouchable(true);

            View view = act.getWindow().getDecorView();
            // showAtLocation is posted to the decor view so it runs after the window is attached,
            // not during the current UI pass.
            view.post(new Runnable() {
                @Override
                public void run() {
                    pop_update.showAtLocation(view, Gravity.CENTER, 0, 0);

                }
            });
        }
    }

    PopupWindow pop_update;
    String channelid = "";

    /**
     * Preference file and key for a version number that should not prompt; only read in the code
     * shown.
     */
    String sp_name = "forceUpdateSP";
    String sp_noneedUpdateVersioncode = "noneedversioncode";

}
