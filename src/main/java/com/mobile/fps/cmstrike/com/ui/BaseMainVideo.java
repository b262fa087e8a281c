/*
 * Startup screen that plays an optional intro video while it runs a forced update check and then a
 * hot-update (dll) check, and only afterwards opens the main or OBB screen. onResume starts
 * ForceUpdate, whose callback calls startCheck; the ReGengDll callback then either downloads a new
 * dll on a worker thread or allows navigation. Boolean fields shared between the video completion
 * listener and these callbacks decide whether the video's end swaps to the download view or moves
 * on. Progress and results come back through updateHandler, and navigation requests go through
 * nextHander, both on the main thread.
 */
package com.mobile.fps.cmstrike.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.net.CmswatApi;
import com.mobile.fps.cmstrike.com.updata.DownFileThread;
import com.mobile.fps.cmstrike.com.updata.ForceUpdate;
import com.mobile.fps.cmstrike.com.updata.ReGengDll;
import com.mobile.fps.cmstrike.com.utils.CmswatConfig;
import com.mobile.fps.cmstrike.com.utils.DialogUtil;
import com.mobile.fps.cmstrike.com.utils.DllUtils;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;
import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;
import com.quaveren.cmswat.baseapi.utils.ActivityUtil;
import com.quaveren.cmswat.baseapi.utils.L;

public abstract class BaseMainVideo extends BaseNDActivity {

    public VideoView vv_player;
    public TextView tv_status;
    public boolean isVideoOk = false;
    public boolean isAllCheckBool = false;//如果熱更有進行熱更的，不允許跳轉主介面
    public boolean isToMainActivty = true;//如果熱更檢測發現錯誤了，則不允許跳轉主介面
    public boolean isDownLoadOk = false;//如果熱更下載結束，請了進入遊戲主遊戲即可
    public boolean isForceUpdate = true;//是否進行強制更新
    public boolean isUpdata = true;//是否進行熱更
    /**
     * Set in onCreate to the latest instance; the retry dialogs are built on it.
     */
    public static BaseMainVideo instance;
    public static Class<?> MainActivityclass;
    public LinearLayout layout_dll;
    public ImageView iv_loading;

    /**
     * Hot-update target from the last ReGengDll result: a retry uses newUrl and newPath, and the
     * finished file is checked with newVersion and newMd5.
     */
    public String newUrl;
    public String newPath;
    public String newMd5;
    public int newVersion;

    /**
     * Message codes for nextHander; any other code falls through to toMainAct.
     */
    public static final int CHANGE_VIEW = 1;
    public static final int START_DOWNLOAD = 3;
    public static final int TO_MAIN = 4;
    public Activity act;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The framework calls this overload instead of onCreate(Bundle) only for activities
        // declared to persist across reboots.
        super.onCreate(savedInstanceState, persistentState);
        act = this;
    }

    public abstract void goObbActivity();
    public abstract void setMainActivity();

    /**
     * onRestart生命周期
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * onResume生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the cleanup and the whole update check repeat each time the
        // screen comes back.
        DllUtils.del(this);
        startForcfeUpdate();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;
        // Only one copy may run: on KITKAT and older it finishes if BaseMainActivity already has
        // an instance, and on newer versions if this activity isn't the root of its task.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (BaseMainActivity.instance != null) {
                finish();
                return;
            }
        }else{
            if (!isTaskRoot()) {
                finish();
                return;
            }
        }

        // Added only after the duplicate check, so a copy that finishes above is never registered;
        // onDestroy removes it again.
        ActivityUtil.add(this);

        setContentView(R.layout.activity_main_video);

        // Called before any navigation can be triggered, so whatever the subclass sets here is in
        // place before toMainAct runs.
        setMainActivity();

        ImageView load = (ImageView)findViewById(R.id.iv_icon);
        if(load != null){
            try {
                // If the loading icon resource can't be resolved, the image is hidden.
                load.setImageResource(ResUtil.getResByType(context,"mipmap", CmswatApi.APP_LOADING));
            }catch (Exception e){
                e.printStackTrace();
                load.setVisibility(View.GONE);
            }
        }
        iv_loading = (ImageView)findViewById(R.id.iv_show);
        tv_status = (TextView)findViewById(R.id.tv_status);
        layout_dll = (LinearLayout)findViewById(R.id.layout_dll);

        vv_player=(VideoView)findViewById(R.id.videoView1);

        vv_player.setOnCompletionListener(onCompletionListener);
        // With a video, the decision waits for onCompletionListener. Without one it is taken now:
        // with the defaults (isAllCheckBool false, isUpdata true) CHANGE_VIEW shows the download
        // view, and onResume then starts the checks.
        if(isShowVideo() && ResUtil.hasVideo(this)){
            vv_player.setVideoPath("android.resource://" + getPackageName() + "/" + ResUtil.getVideo(this));
            vv_player.start();
            isVideoOk = false;
        }else{
            isVideoOk = true;
            if (isAllCheckBool) {
                nextHander.sendEmptyMessage(CHANGE_VIEW);
            } else {
                if (!isUpdata) {
                    nextHander.sendEmptyMessage(TO_MAIN);
                }else{
                    nextHander.sendEmptyMessage(CHANGE_VIEW);
                }
            }
        }
    }

    public boolean isShowVideo(){
        return CmswatConfig.isVideo(context);
    }

    public MediaPlayer.OnCompletionListener onCompletionListener= new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            isVideoOk = true;
            // Stays on the download view while the forced update hasn't settled, a check or
            // download is running, or an error blocks navigation. For example, after noUpdata the
            // values are isForceUpdate false, isAllCheckBool false and isToMainActivty true, which
            // gives TO_MAIN.
            if (isForceUpdate || isAllCheckBool || !isToMainActivty) {
                nextHander.sendEmptyMessage(CHANGE_VIEW);
            }else {
                if (!isAllCheckBool) {
                    nextHander.sendEmptyMessage(TO_MAIN);
                }
            }
        }
    };

    public void changeViewDownload(){
        if (layout_dll != null) {
            layout_dll.setVisibility(View.VISIBLE);
        }
        if (vv_player != null) {
            vv_player.setVisibility(View.GONE);
        }
    }

    /**
     * Marks checks as running, then starts ForceUpdate; R.drawable.am must be an animation
     * drawable or the cast fails.
     */
    public void startForcfeUpdate(){
        isAllCheckBool = true;
        ForceUpdate.getInstance().init(this,false, SystemUtil.getChannelid(this), updataCallback);

        iv_loading.setImageResource(R.drawable.am);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();
    }

    public ForceUpdate.updatecallback updataCallback = new ForceUpdate.updatecallback() {

        @Override
        public void updateFail() {
            L.d("强制热更新--失败");
            isForceUpdate = false;
            try {
                // Retry starts the forced check again from the beginning.
                new DialogUtil().buildRetry(instance, ResUtil.getString(BaseMainVideo.this, "QG_ERROR"), new DialogUtil.RetryCallback() {

                    @Override
                    public void retry() {
                        startForcfeUpdate();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateCancel() {
            L.d("强制热更新--取消");
            // Clearing isForceUpdate lets the video's end move on once the hot-update check allows
            // it.
            isForceUpdate = false;
            startCheck();
        }

        @Override
        public void NoNeedUpdate() {
            isForceUpdate = false;
            startCheck();
            L.d("不需要··强制热更新");
        }

        @Override
        public void needUpdate() {
            // Only logs; isForceUpdate stays true, so the video's end shows the download view.
            L.d("需要··强制热更新");
        }
    };

    public void startCheck(){
        new ReGengDll(this,regengCallback);
    }

    public ReGengDll.ReGengCheckBack regengCallback = new ReGengDll.ReGengCheckBack() {

        @Override
        public void updata(String url, String path, String md5Str, int version) {
            L.rg("檢測到熱更，需要下載");
            isUpdata = true;
            newUrl = url;
            newPath = path;
            newMd5 = md5Str;
            newVersion = version;

            // isDownload blocks a second download while one is running; the -2 case clears it.
            if (isDownload){
                L.rg("出现重复线程，避免重複下載");
            }else{
                isAllCheckBool = false;
                startDownloadDll();
                isDownload = true;
            }
        }

        @Override
        public void noUpdata() {
            L.rg("未檢測到熱更，不需要下載");
            isToMainActivty = true;
            // If the video has already ended, leave now; otherwise clearing the flags lets the
            // completion listener send TO_MAIN.
            if(isVideoOk){
                toMainAct();
            }else {
                isUpdata = false;
                isAllCheckBool = false;
            }
        }

        @Override
        public void error() {
            L.rg("熱更檢測失敗，提示錯誤并重試");
            // The -1 case shows the retry dialog; when newUrl or newPath is empty, retry runs
            // startCheck again rather than a download.
            updateHandler.sendEmptyMessage(-1);
            isToMainActivty = false;
        }

    };

    public void startDownloadDll(){
        L.a("startDownload()");
        // Set so that the video's end keeps showing the download view while the file downloads.
        isAllCheckBool = true;
        DownFileThread down = new DownFileThread(updateHandler,newUrl,newPath);
        //删除旧的dll
        DllUtils.delOld(this);
        new Thread(down).start();
    }
    boolean isDownload = false;
    /**
     * Receives DownFileThread results: -1 for failure, -2 for a finished file, and any other what
     * as a progress percent.
     */
    private Handler updateHandler  = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case -1:
                    L.rg("dll 下載失败，提示重试");
                    isAllCheckBool = false;
                    isDownLoadOk = true;
                    // Keeps the video's end from going on until a retry succeeds.
                    isToMainActivty = false;
                    new DialogUtil().buildRetry(instance,  ResUtil.getString(BaseMainVideo.this, "RG_ERROR"), new DialogUtil.RetryCallback() {
                        @Override
                        public void retry() {
                            if (TextUtils.isEmpty(newUrl) || TextUtils.isEmpty(newPath)) {
                                startCheck();
                            }else{
                                startDownloadDll();
                            }
                        }
                    });
                    break;
                case -2:
                    // Hands the expected version and md5 from the last check to
                    // DllUtils.checkNewDll before navigation is allowed.
                    DllUtils.checkNewDll(instance, newVersion, newMd5);
                    isAllCheckBool = false;
                    isToMainActivty = true;
                    isDownLoadOk = true;
                    isDownload = false;
                    L.rg("dll 下載完成，進入首頁");
                    // 100 has no case in nextHander, so it reaches default and calls toMainAct.
                    // While the video still plays, its completion listener goes on instead.
                    if (isVideoOk) {
                        nextHander.sendEmptyMessage(100);
                    }
                    break;
                default:
                    // Progress also marks work as running; for example, what 42 shows "42%".
                    isAllCheckBool = true;
                    if (tv_status != null) {
                        tv_status.setText(msg.what + "%");
                    }
                    break;
            }
        };
    };

    public void toMainAct(){
        // Nothing happens while finishing or while an error blocks navigation; the OBB config
        // decides between the subclass's goObbActivity and starting MainActivityclass.
        if(!isFinishing()&&isToMainActivty){
            boolean isObb=CmswatConfig.isObb(context);
            if (isObb){
                goObbActivity();
            }else{
                Intent it = new Intent();
                it.setClass(getApplicationContext(), MainActivityclass);
                startActivity(it);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back is consumed, so the key can't leave this screen during the checks.
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    public Handler nextHander = new Handler() {
        public synchronized void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_VIEW:
                    changeViewDownload();
                    break;
                case TO_MAIN:
                    toMainAct();
                    break;
                case START_DOWNLOAD:
                    changeViewDownload();
                    startDownloadDll();
                    break;
                default:
                    toMainAct();
                    break;
            }
        }
    };

    protected void onDestroy (){
        super.onDestroy();
        // Pairs with ActivityUtil.add in onCreate.
        ActivityUtil.del(this);
    }
}
