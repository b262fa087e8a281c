/*
 * Wraps the Facebook SDK in a lazily created singleton that gives the game login, photo and link
 * sharing, and game requests. onCreate must run first. It builds the ShareDialog and the
 * CallbackManager, and it registers the login and share callbacks on that manager. The host
 * activity must then pass its results through onActivityResult so the manager can deliver them to
 * those callbacks. The SDK callbacks read the caller's FacebookShareCallback and
 * FacebookLoginCallback fields only when they fire, so replacing a field sends later outcomes to
 * the new listener.
 */
package com.belrador.gamesdk.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.quaveren.cmswat.baseapi.utils.ImageUtil;
import com.quaveren.cmswat.baseapi.utils.L;

import java.util.Arrays;

public class FacebookManager {


    /**
     * Created by the first getInstance call and never reset in this class, so every caller shares
     * one manager.
     */
    public static FacebookManager instance;
    public Activity activity;


    public ShareDialog shareDialog;

    public CallbackManager callbackManager;

    /**
     * Read by sharecallback when the dialog finishes, so only the listener set last hears the
     * outcome of whichever share completes next.
     */
    public FacebookShareCallback facebookCallback;
    public FacebookLoginCallback facebookLoginCallback;

    /**
     * Registered on every ShareDialog that onCreate and setActivity build. It turns the SDK
     * outcome into success, cancel or fail and skips the call when no listener is set; the
     * FacebookException detail is only dropped, never passed on.
     */
    FacebookCallback sharecallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("unity", "facebook share success");
            if (facebookCallback != null)
                facebookCallback.success();
        }

        @Override
        public void onCancel() {
            Log.d("unity", "facebook share onCancel");
            if (facebookCallback != null)
                facebookCallback.cancel();
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("unity", "facebook share onError");
            if (facebookCallback != null)
                facebookCallback.fail();
        }
    };


    /**
     * On success it passes the user id and the token string, both taken from the access token in
     * the LoginResult.
     */
    FacebookCallback logincallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult result) {
            if (facebookLoginCallback != null) {
                facebookLoginCallback.success(result.getAccessToken().getUserId(), result.getAccessToken().getToken());
            }
        }

        @Override
        public void onCancel() {
            if (facebookLoginCallback != null) {
                facebookLoginCallback.cancel();
            }
        }

        @Override
        public void onError(FacebookException error) {

            if (facebookLoginCallback != null) {
                facebookLoginCallback.fail();
            }
        }
    };

    /**
     * The CallbackManager must exist before either registration, because the login and share
     * callbacks both hang off it. Calling onCreate again builds a fresh manager and registers both
     * callbacks on it.
     */
    public void onCreate(final Activity activity) {
        this.activity = activity;
        shareDialog = new ShareDialog(activity);

        callbackManager = CallbackManager.Factory.create();
        FacebookSdk.sdkInitialize(activity);
        LoginManager.getInstance().registerCallback(callbackManager, logincallback);
        shareDialog.registerCallback(callbackManager, sharecallback);
    }


    /**
     * Rebuilds the dialog for a new activity and reuses the CallbackManager from onCreate, so
     * onCreate must have run first for share results to arrive.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, sharecallback);
    }

    /**
     * The request dialog's callback has empty bodies, so the caller is never told the outcome of a
     * game request. It joins the login and share callbacks on callbackManager.
     */
    public void invite(String appLinkUrl, String text) {
        // When onCreate has not run, this creates a manager that holds only this dialog's
        // callback.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        GameRequestDialog requestDialog = new GameRequestDialog(activity);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(text)
                .build();
        requestDialog.show(content);
    }


    public void ShareUrl(String title, String description, String link) {
        L.d(title + "    " + description + "    " + link);
        // When no dialog can show link content, nothing is shown and no share callback fires.
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setImageUrl(Uri.parse(description))
                    .setContentUrl(Uri.parse(link))
                    .build();
            shareDialog.show(linkContent);

        }
    }

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    public void setFacebookLoginCallback(FacebookLoginCallback facebookCallback) {
        this.facebookLoginCallback = facebookCallback;
    }


    public void setFacebookShareCallback(FacebookShareCallback facebookCallback) {
        this.facebookCallback = facebookCallback;
    }
    /**
     * Does nothing until onCreate or invite has created the CallbackManager; otherwise login,
     * share and request results are delivered here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the ability to show link content as the test, even for photo shares. On false it shows
     * a toast through the bound activity, so activity must be set.
     */
    public boolean checkIsSupport() {
        boolean result = false;

        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            // Explain to the user that they must install an
            // application to share.

            Toast.makeText(activity, "PLEASE MAKE SURE THAT FACEBOOK IS INSTALLED.", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Posts through runOnUiThread so it can be called from a thread other than the UI thread.
     */
    public void toastNoSupport() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "no support", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * When sharing is unsupported, the listener gets noSupport and the user sees two toasts, one
     * from checkIsSupport and one from toastNoSupport. Any exception while reading the bitmap or
     * showing the dialog becomes fail(). Otherwise the outcome arrives later through
     * sharecallback.
     */
    public void share(String imagePath, final FacebookShareCallback facebookCallback) {
        try {
            this.facebookCallback = facebookCallback;

            setFacebookShareCallback(facebookCallback);
            boolean isSupport = checkIsSupport();
            if (!isSupport) {
                facebookCallback.noSupport();
                toastNoSupport();
                return;
            }

            Bitmap bit = ImageUtil.readBitMap(imagePath);

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bit)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            shareDialog.show(content);
        } catch (Exception e) {
            e.printStackTrace();
            if (facebookCallback != null)
                facebookCallback.fail();
        }

    }


    /**
     * Only checks support and may show a toast; connect is what starts the login flow.
     */
    public void login() {
        checkIsSupport();
    }

    /**
     * Logging out first clears the current session, so every connect goes through the login dialog
     * again. The result reaches logincallback once onActivityResult forwards it.
     */
    public void connect() {
        logout();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "user_friends"));
    }

    public void logout() {

        LoginManager.getInstance().logOut();

    }


    /**
     * share is the only method here that calls noSupport; the other three mirror the SDK's share
     * outcomes.
     */
    public interface FacebookShareCallback {
        void success();

        void fail();

        void cancel();

        void noSupport();
    }

    public interface FacebookLoginCallback {
        /**
         * Receives the Facebook user id and the access token string.
         */
        void success(String userId, String token);

        void fail();

        void cancel();

        void noSupport();

    }
}
