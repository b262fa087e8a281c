/*
 * Wraps Google Play Games sign-in, leaderboards, achievements and the video capture overlay in a
 * lazily created singleton built around one GameHelper. onCreate builds the helper and a listener
 * that reports sign-in outcomes to the GoogleLoginCallback field, and the host must forward its
 * activity results through onActivityResult. Most actions first call checkIsLogin, which starts a
 * user sign-in when the user is not signed in; in that case the action calls reconnectClient
 * instead of doing its work, so the user must repeat it after signing in. signOut tears the helper
 * down and nulls it, so onCreate must run again before other calls.
 */
package com.belrador.gamesdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.belrador.gamesdk.help.GameHelper;

public class GoogleGameManager {

    public static GoogleGameManager googleGameManager;

    /**
     * Read when the listener fires, so a listener set after onCreate still receives later sign-in
     * outcomes.
     */
    public GoogleLoginCallback googleLoginCallback;

    public Activity activity;
    /**
     * Null before onCreate and again after signOut.
     */
    public GameHelper gameHelper;

    /**
     * Binds the activity. The helper and its listener are built only once; later calls only rebind
     * the activity, until signOut clears gameHelper.
     */
    public void onCreate(final Activity act) {
        this.activity = act;
        if (gameHelper != null) {
            gameHelper.setmActivity(act);
        } else {

            gameHelper = new GameHelper(act, GameHelper.CLIENT_GAMES);
            gameHelper.enableDebugLog(true);
            GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {

                // If the player id cannot be read, this counts as a failed sign-in. The id is only
                // logged, and success() receives no arguments.
                @Override
                public void onSignInSucceeded() {
                    String playerId;
                    try {
                        playerId = Games.Players.getCurrentPlayerId(gameHelper.getApiClient());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Unity", "谷歌游戏圈登陆失败1");
                        if (googleLoginCallback != null) {
                            googleLoginCallback.fialed();
                        }
                        return;
                    }

                    Log.d("Unity", "谷歌游戏圈登陆成功:gameid:" + playerId);
                    if (googleLoginCallback != null) {
                        googleLoginCallback.success();
                    }
                }


                @Override
                public void onSignCancel() {
                    if (googleLoginCallback != null) {
                        googleLoginCallback.cancel();
                    }
                }

                @Override
                public void onSignInFailed() {
                    Log.d("Unity", "谷歌游戏圈登陆失败2");
                    if (googleLoginCallback != null) {
                        googleLoginCallback.fialed();
                    }
                }

            };


            gameHelper.setup(listener);
            // In this class, sign-in starts from checkIsLogin and the reconnectClient calls;
            // connect-on-start is switched off here before onStart runs.
            gameHelper.setConnectOnStart(false);
            gameHelper.onStart(act);


        }

    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Changes only this field, unlike onCreate, which also points the existing helper at the new
     * activity.
     */
    public void setActivity(Activity activity) {

        this.activity = activity;
    }

    public static GoogleGameManager getInstance() {
        if (googleGameManager == null) {
            googleGameManager = new GoogleGameManager();
        }
        return googleGameManager;
    }


    public interface GoogleLoginCallback {
        void success();

        void fialed();

        void cancel();
    }



    public void setGoogleLoginCallback(GoogleLoginCallback loginCallback) {
        this.googleLoginCallback = loginCallback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (gameHelper != null) {
            gameHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When the helper exists but is not signed in, this starts a user-initiated sign-in as a side
     * effect and returns false straight away; the outcome arrives later through the listener.
     */
    public boolean checkIsLogin() {

        if (gameHelper == null || !gameHelper.isSignedIn()) {
            if (gameHelper != null) {
                gameHelper.beginUserInitiatedSignIn();
            }
            return false;
        } else {
            return true;
        }
    }



    /**
     * If the user is not signed in, the score is not kept, so the caller must submit it again
     * after sign-in.
     */
    public void onSubmitScore(String id, long score) {
        Log.d("unity", "更新成就分数");
        try {
            if (checkIsLogin()) {
                Games.Leaderboards.submitScore(gameHelper.getApiClient(), id, score);
            } else {
                gameHelper.reconnectClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Follows the same pattern as onSubmitScore: when the user is not signed in, the unlock is
     * dropped and only a reconnect is started.
     */
    public void onUnlockAchi(String achId) {
        Log.d("unity", "解锁谷歌游戏圈-成就=" + achId);
        try {
            if (checkIsLogin()) {
                Games.Achievements.unlock(gameHelper.getApiClient(), achId);
            } else {
                gameHelper.reconnectClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("unity", "解锁谷歌游戏圈-成就 失败=" + achId);
        }
    }

    /**
     * Does nothing when the user is already signed in; otherwise sign-in runs through checkIsLogin
     * and reconnectClient, and the result comes through the onCreate listener.
     */
    public void login(Activity act) {
        try {
            if (!checkIsLogin()) {
                gameHelper.reconnectClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("unity", "登陆 失败");
        }
    }






    /**
     * A null or empty id opens the list of all leaderboards. Request code 9004 is one that
     * ThirdSDKHubUtil routes back to this class.
     */
    public void onOpenLeaderboard(String id) {
        Log.d("unity", "打开谷歌游戏圈排行榜");
        try {
            if (checkIsLogin()) {
                if (!TextUtils.isEmpty(id)) {
                    activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), id), 9004);
                } else {
                    activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), 9004);
                }
            } else {
                gameHelper.reconnectClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("unity", "打开谷歌游戏圈排行榜 失败");
        }
    }


    /**
     * Unlike the other actions, this skips reconnectClient when the user is not signed in and
     * relies only on the sign-in that checkIsLogin starts. It uses request code 9003.
     */
    public void onOpenAchi() {
        Log.d("unity", "打开谷歌游戏圈 成就");
        try {
            if (checkIsLogin()) {
                activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), 9003);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("unity", "打开谷歌游戏圈成就 失败");
        }

    }


    /**
     * Has no sign-in check, so it needs a helper from onCreate and a connected client.
     */
    public Player getPlay() {


        return Games.Players.getCurrentPlayer(gameHelper.getApiClient());
    }

    public void signOut() {
        if (gameHelper != null) {
            // Clears the default account before disconnecting, so the next sign-in asks for an
            // account again; the client allows that only while connected. Nulling gameHelper
            // makes the next onCreate build a new helper.
            if (gameHelper.isSignedIn()) {
                gameHelper.getApiClient().clearDefaultAccountAndReconnect();
            }

            gameHelper.disconnect();
            gameHelper.clearRequests();
            gameHelper.clearInvitation();
            gameHelper.clearTurnBasedMatch();
            gameHelper.signOut();

            gameHelper = null;
        }
    }

   public interface NdCallback {
        void onOpenCap();

    }


    /**
     * Checks isSignedIn directly, so no user-initiated sign-in starts here. Request code 777 is
     * not one that ThirdSDKHubUtil forwards to this class, so its result goes to FacebookManager's
     * handler.
     */
    public void startCaptureOver() {
        try {
            if (gameHelper.isSignedIn()) {

                if (!Games.Videos.isCaptureSupported(gameHelper.getApiClient())) {
                    Log.d("unity", "PlatformOpenGCaptureOverlay-No supported");
                } else {
                    activity.startActivityForResult(Games.Videos.getCaptureOverlayIntent(gameHelper.getApiClient()), 777);
                }

            } else {
                gameHelper.reconnectClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a flag from the private preferences file; it is false when the flag was never written.
     */
    public boolean isGoogleLogin(Activity act) {
        SharedPreferences isGoogleLogin = act.getSharedPreferences("isGoogleLogin", Context.MODE_PRIVATE);
        isGoogleLogin.getBoolean("isGoogle", false);
        return isGoogleLogin.getBoolean("isGoogle", false);
    }

    /**
     * commit writes the flag synchronously, so it is stored before this method returns and
     * survives restarts.
     */
    public void setGoogleLogin(Activity act, boolean b) {
        SharedPreferences isGoogleLogin = act.getSharedPreferences("isGoogleLogin", Context.MODE_PRIVATE);
        isGoogleLogin.edit().putBoolean("isGoogle", b).commit();
    }
}
