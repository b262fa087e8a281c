/*
 * Runs the Unity player as the whole screen and hands platform work to a subclass. Each lifecycle
 * callback calls the framework first, updates the static appStatus, drives the Unity player, then
 * calls the matching …ND hook. onDestroy reverses this and calls super last. The role and pay
 * entry points record their arguments in fields before passing everything to their abstract …ND
 * versions.
 */
package com.mobile.fps.cmstrike.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.base.utils.UUIDUtils;
import com.belrador.gamesdk.game.ThirdSDKHubUtil;
import com.mobile.fps.cmstrike.com.Notify;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;
import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player. Unity calls the public Platform… methods; the …ND hooks are the game shell's part.
 */
public abstract class BaseMainActivity extends BaseNDActivity {

    /**
     * Run is set by onResume, Background by onPause and Exit by onDestroy; appStatus stays null
     * until the first onResume.
     */
    public enum AppStatus { Run, Background, Exit }

    /** Static on purpose: hides BaseNDActivity.act so other classes can read the running main activity. */
    public static Activity act;
    /**
     * Same object as act, but typed as BaseMainActivity so callers can reach its fields and
     * Platform methods; the last created instance replaces any earlier one.
     */
    public static BaseMainActivity instance;
    /** RegistReceiver posts notifications only while this is not Run. */
    public static AppStatus appStatus;

    protected UnityPlayer mUnityPlayer;
    /**
     * Empty strings until PlatformRoleInfo runs, so readers never get null; afterwards they hold
     * the last role reported.
     */
    public String playerid1 = "", rolename1 = "", rolelevel1 = "", serverid1 = "";
    /**
     * Filled by PlatformPay with the last purchase's price, currency, extension and regist; empty
     * until then.
     */
    public String price1 = "", symbol = "", ext = "", regist = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both statics point here before the player is built, so code reached from the player can
        // already find this activity.
        act = instance = this;
        UUIDUtils.setContext(this);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    public String getGameId() {
        return SystemUtil.getGameid(this);
    }

    public String getChannelid() {
        return SystemUtil.getChannelid(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // appStatus changes before Notify and the subclass hook run, so both already see Run.
        appStatus = AppStatus.Run;
        mUnityPlayer.resume();
        Notify.toOnResume();
        onNDResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appStatus = AppStatus.Background;
        mUnityPlayer.pause();
        Notify.toBackground();
        onNDPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onNDStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onNDRestart();
    }

    @Override
    protected void onDestroy() {
        // Marks Exit and stops the player before the subclass cleans up; super runs last, so the
        // hook still sees a live activity.
        appStatus = AppStatus.Exit;
        mUnityPlayer.quit();
        onNDDestroy();
        super.onDestroy();
    }

    /** Google and Facebook results go to ThirdSDKHubUtil; subclasses call onNDActivityResult themselves. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on here, whatever its request code.
        ThirdSDKHubUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void PlatformRoleInfo(String sendtype, String playerid, String rolename, String rolelevel, String viplevel,
                                 String serverid, String servername, String laborunion) {
        // Only the player id, role name, level and server id are kept; all arguments still go to
        // the subclass.
        playerid1 = playerid;
        rolename1 = rolename;
        rolelevel1 = rolelevel;
        serverid1 = serverid;
        PlatformRoleInfoND(sendtype, playerid, rolename, rolelevel, viplevel, serverid, servername, laborunion);
    }

    public void PlatformPay(String productId, String productName, String productDesc, String price, String buyNum,
                            String coinNum, String currency, String rate, String extension, String regist) {
        price1 = price;
        symbol = currency;
        ext = extension;
        this.regist = regist;
        PlatformPayND(productId, productName, productDesc, price, buyNum, coinNum, currency, rate, extension, regist);
    }

    /** Opens this app's store page. */
    public void PlatFormRate() {
        // startActivity throws ActivityNotFoundException when no installed app handles market:
        // links.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public abstract void onNDDestroy();

    public abstract void onNDStop();

    public abstract void onNDRestart();

    public abstract void onNDResume();

    public abstract void onNDPause();

    public abstract void onNDActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void PlatformInitND();

    public abstract void PlatformLoginND();

    public abstract void PlatformRoleInfoND(String sendtype, String playerid, String rolename, String rolelevel,
                                            String viplevel, String serverid, String servername, String laborunion);

    public abstract String PlatformSdkIdND();

    public abstract void PlatformPayND(String productId, String productName, String productDesc, String price,
                                       String buyNum, String coinNum, String currency, String rate, String extension,
                                       String regist);

    public abstract void PlatformLogoutND();

    public abstract void PlatformExitGameND();

    public abstract void PlatformExitCallbackND();

    public abstract void PlatformCreateInfoND(String uid);

    public abstract void PlatformRegistNotifyND(String json);

    public abstract void PlatformUnRegistNotifyND(String json);

    public abstract void PlatformLevelUpND(String level);

    public abstract void PlatformOpenZhiboND(String s);

    public abstract void PlatformOpenQQND(String s);

    public abstract void PlatformOpenURLND(String s);

    public abstract void PlatformShareND(String file);
}
