/*
 * Serves as the host activity's single entry point. It passes lifecycle calls and activity results
 * out to the GoogleGameManager and FacebookManager singletons and hands login listeners to the
 * right one.
 */
package com.belrador.gamesdk.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class ThirdSDKHubUtil {
    public static ThirdSDKHubUtil instance;

    public static ThirdSDKHubUtil getInstance() {
        if (instance == null) {
            instance = new ThirdSDKHubUtil();
        }
        return instance;
    }




    /**
     * Static, so it is shared by all instances and holds whichever activity was set last.
     */
    public static Activity loginActivity;

    public void setGoolgeSignUpAct(Activity activity){
        loginActivity = activity;
    }

    public void setLoginListner(GoogleGameManager.GoogleLoginCallback loginListner) {
       GoogleGameManager.getInstance().setGoogleLoginCallback(loginListner);
    }

    public void setLoginListner(FacebookManager.FacebookLoginCallback facebookLoginCallback) {
        FacebookManager.getInstance().setFacebookLoginCallback(facebookLoginCallback);

    }


    /**
     * Initializes Google first and then Facebook, on the same activity.
     */
    public void onCrate(Activity activity) {
        GoogleGameManager.getInstance().onCreate(activity);
        FacebookManager.getInstance().onCreate(activity);
    }

    public void onceateGoole(Activity activity) {
        GoogleGameManager.getInstance().onCreate(activity);
    }

    /**
     * Codes 9001 to 9004 go to Google; 9003 and 9004 are the codes that onOpenAchi and
     * onOpenLeaderboard use. Code 1234567 goes to neither manager, and every other code, such as
     * 777, goes to Facebook's CallbackManager.
     */
    public void onActivityResult(int requestCode, int response, Intent data) {
        Log.d("unity",""+requestCode);
        if (requestCode == 9001 || requestCode == 9002
                || requestCode == 9003 || requestCode == 9004) {
            GoogleGameManager.getInstance().onActivityResult(requestCode, response, data);
        }else if(requestCode!=1234567){
            FacebookManager.getInstance().onActivityResult(requestCode, response, data);
        }

    }




    public static   class LoginType {

        //1表示使用google登陆过，2表示使用facebook登陆
        public static int Google = 1;
        public static int Facebook = 2;
    }

}
