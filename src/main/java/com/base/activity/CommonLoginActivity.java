/*
 * Runs a login screen with account and password login, quick registration, Google Play Games
 * sign-in and Facebook login, and returns the chosen account to its caller through setResult and
 * finish. onCreate finds the views, registers the Facebook and Google callbacks, and reads the
 * last login type from the "loginType" preferences. It then either starts Google sign-in
 * automatically behind a loading dialog or shows the mRlAll panel. Each successful login stores
 * its type under the key "type" so the next launch decides from it, and puts uid (plus token and
 * channel for third-party logins) into the launching Intent. Account login and registration run as
 * AsyncTasks calling CommonAPI and report back on the UI thread. Registration only fills the input
 * fields; the user still has to press login.
 */
package com.base.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.base.analytic.FirebaseAnalyticsUtil;
import com.base.app.CommonAPP;
import com.base.http.CommonAPI;
import com.base.utils.UUIDUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Player;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.fps.cmstrike.com.plus.permissions.NdPermissions;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;
import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;
import com.quaveren.cmswat.baseapi.utils.AccountShareUtil;
import com.quaveren.cmswat.baseapi.utils.LoadingDialog;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.quaveren.csmwat.sdks.rxprm.NDRxPermitionUtil;
import com.belrador.gamesdk.game.GoogleGameManager;
import com.belrador.gamesdk.game.ThirdSDKHubUtil;

import d.nd_universal_base.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class CommonLoginActivity extends BaseNDActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult sends to ThirdSDKHubUtil.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Credentials read from the inputs by loginGuest just before LoginAsyncTask starts; on success
     * these are the values AccountShareUtil.record saves, so they must match what was sent.
     */
    String strUsername;
    String strPassword;

    private TextInputLayout mEtLoginName, mEtLoginPwd;
    private Button mBtnLogin;
    private ImageView mIvLogin;
    private LinearLayout mLlLoginRoot, mLlInputLayout, mLayTop;
    private ImageView mImgGpgs, mIvFacebooklogin, mBtn3;
    private ImageButton mBtnLoginGpgs, mUgamefunRegisterButton;

    private ImageButton mFacebookLoginButton;
    private LoginButton mBtnLoginFb;
    private ProgressBar mLoadingBar;
    private ImageView mImgLoginCenter;
    /**
     * Created in initFacebookLogin; onActivityResult forwards every non-RC_SIGN_IN result here, so
     * it must exist before any activity result arrives.
     */
    CallbackManager callbackManager;
    private SignInButton mBtnLoginGg;

    /**
     * mRlAll holds the login choices: it is made visible unless Google sign-in starts
     * automatically, and made invisible once Google sign-in succeeds.
     */
    private RelativeLayout mRlAll, mRlBackground;

    /**
     * One of "google", "facebook" or "guest" as written by the success and cancel paths; defaults
     * to "google" when nothing is stored.
     */
    private String loginType;
    private SharedPreferences spLoginType;
    /**
     * Created only when originalSign starts Google sign-in automatically; the Google callbacks
     * null-check it because a sign-in started from the button alone leaves it null.
     */
    Dialog loadDialog;

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseAnalyticsUtil.initLoginActivity(mFirebaseAnalytics);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_login);
        // Order matters here. Views must exist before initData fills them, and loginType is only
        // read in initData. The Google and Facebook callbacks are registered before originalSign
        // can start a sign-in.
        initView();
        initFacebookLogin();
        initGpgsLogin();
        initData();
        originalSign();
    }

    /**
     * Shows the login panel except in one case: Google server support is on and the stored type is
     * "google" (also the first-launch default), where it shows a loading dialog and starts sign-in
     * instead. Example: stored type "facebook" takes the else branch and shows the panel; the
     * later guest/facebook checks only set the same visibility again.
     */
    private void originalSign() {
        if (CommonAPP.isSupportGoogleServer) {
            if (loginType.equals("google")) {
                loadDialog = LoadingDialog.newDialog(this);
                loadDialog.show();
                signInAuto();
            } else {
                mRlAll.setVisibility(View.VISIBLE);
            }
        } else {
            mRlAll.setVisibility(View.VISIBLE);
        }

        // Google sign-in starts only above, and only with Google server support.
        if (loginType.equals("guest")) {
            mRlAll.setVisibility(View.VISIBLE);
        } else if (loginType.equals("facebook")) {
            mRlAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers logincallback with the shared LoginManager and logs out any existing Facebook
     * session, so a Facebook login begins without a leftover token.
     */
    public void initFacebookLogin() {
        FacebookSdk.setIsDebugEnabled(true);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                logincallback);
        LoginManager.getInstance().logOut();
    }

    // facebook login
    FacebookCallback<LoginResult> logincallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(final LoginResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String uid = result.getAccessToken().getUserId();
                    String token = result.getAccessToken().getToken();
                    // commit writes synchronously, so the stored type is saved before
                    // onActivitySetResult calls finish.
                    spLoginType.edit().putString("type", "facebook").commit();
                    onActivitySetResult(uid, token,
                            ThirdSDKHubUtil.LoginType.Facebook);
                }
            });
        }

        @Override
        public void onCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onError(FacebookException error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * loginType is read here before originalSign uses it. A default is supplied, so it is never
     * null.
     */
    private void initData() {
        spLoginType = getSharedPreferences("loginType", MODE_PRIVATE);
        loginType = spLoginType.getString("type", "google");
        // Prefills the inputs with the saved account; the code reads index 0 as username and index
        // 1 as password, so the array needs at least two entries.
        String[] un_psw = AccountShareUtil.get(this);
        strUsername = un_psw[0];
        strPassword = un_psw[1];
        mEtLoginName.getEditText().setText(strUsername);
        mEtLoginPwd.getEditText().setText(strPassword);
    }

    /**
     * Public hook for restyling the screen; it must run after initView in onCreate, because all
     * three views are null before that.
     */
    public void setPicsAndTexts(String loginButtonText, int imgRegister,
            int imgLoginCenter) {
        mBtnLogin.setText(loginButtonText);
        mUgamefunRegisterButton.setImageResource(imgRegister);
        mImgLoginCenter.setBackgroundResource(imgLoginCenter);
    }

    /**
     * Same rule: call only after onCreate, since mRlBackground is looked up in initView.
     */
    public void setBackGround(int imgBackGround) {
        mRlBackground.setBackgroundResource(imgBackGround);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        mEtLoginName = (TextInputLayout) findViewById(R.id.et_login_name);
        mEtLoginPwd = (TextInputLayout) findViewById(R.id.et_login_pwd);
        mLlInputLayout = (LinearLayout) findViewById(R.id.ll_input_layout);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);

        mIvLogin = (ImageView) findViewById(R.id.iv_login);

        mLlLoginRoot = (LinearLayout) findViewById(R.id.ll_login_root);

        mImgGpgs = (ImageView) findViewById(R.id.img_gpgs);
        mBtnLoginGpgs = (ImageButton) findViewById(R.id.btn_login_gpgs);

        mIvFacebooklogin = (ImageView) findViewById(R.id.iv_facebooklogin);

        mFacebookLoginButton = (ImageButton) findViewById(R.id.facebook_login_button);

        mBtn3 = (ImageView) findViewById(R.id.btn3);

        mUgamefunRegisterButton = (ImageButton) findViewById(R.id.ugamefun_register_button);

        mLoadingBar = (ProgressBar) findViewById(R.id.loading_bar);

        mImgLoginCenter = (ImageView) findViewById(R.id.img_login_center);
        mLayTop = (LinearLayout) findViewById(R.id.lay_top);

        mBtnLoginGg = (SignInButton) findViewById(R.id.btn_login_gg);

        mBtnLoginFb = (LoginButton) findViewById(R.id.btn_login_fb);
        mRlAll = (RelativeLayout) findViewById(R.id.rlAll);
        mRlBackground = (RelativeLayout) findViewById(R.id.rl_background);

        mUgamefunRegisterButton.setOnClickListener(this);

        mFacebookLoginButton.setOnClickListener(this);

        mBtnLoginGpgs.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // login
        if (i == R.id.btn_login) {
            loginGuest();
        // ugameFun_regist
        } else if (i == R.id.ugamefun_register_button) {

            // The ok callback set here is the only path from the register button to
            // chechPermissions and startRegister. The listener and context are set before check()
            // runs, so the callback has a target.
            UUIDUtils
                    .setCheckPermissionListener(new UUIDUtils.CheckPermission() {
                        @Override
                        public void ok() {
                            chechPermissions();
                        }
                    });
            UUIDUtils.setContext(CommonLoginActivity.this);
            UUIDUtils.buidleID(this).check();
        // gpgs
        } else if (i == R.id.btn_login_gpgs) {
            signIn();

        // fb
        } else if (i == R.id.facebook_login_button) {
            // Logging out first and then clicking the Facebook LoginButton from code makes the SDK
            // start a new login, whose result comes back through callbackManager to logincallback.
            LoginManager.getInstance().logOut();
            mBtnLoginFb.performClick();
        }
    }

    /**
     * Checks the name before the password and shows a toast for the first empty one;
     * LoginAsyncTask starts only when both are non-empty. Nothing is trimmed, so a single space
     * counts as filled.
     */
    private void loginGuest() {
        strUsername = mEtLoginName.getEditText().getText().toString();
        strPassword = mEtLoginPwd.getEditText().getText().toString();
        if (strUsername.equals("")) {
            ToastUtil.showToast(context, R.string.toast_login_username_empty);
        } else if (strPassword.equals("")) {
            ToastUtil.showToast(context, R.string.toast_login_password_empty);
        } else {
            LoginAsyncTask tasklogin = new LoginAsyncTask();
            tasklogin.execute(strUsername, strPassword);

        }
    }

    /**
     * Play Games button path: it sets up GoogleGameManager with this activity and calls its login.
     * The outcome arrives through the callback installed in initGpgsLogin.
     */
    private void signIn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameManager.getInstance()
                        .onCreate(CommonLoginActivity.this);
                GoogleGameManager.getInstance().login(
                        CommonLoginActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            ThirdSDKHubUtil.getInstance().onActivityResult(requestCode,
                    resultCode, data);
        } else {
            // Any other request code is handed to callbackManager, which delivers Facebook login
            // results to logincallback.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Automatic path used by originalSign: same setup as signIn, but it starts sign-in through
     * gameHelper.beginUserInitiatedSignIn directly.
     */
    private void signInAuto() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameManager.getInstance()
                        .onCreate(CommonLoginActivity.this);
                GoogleGameManager.getInstance().gameHelper
                        .beginUserInitiatedSignIn();
            }
        });
    }

    /**
     * Installs the single callback through which both automatic and button-started Google sign-ins
     * report back.
     */
    public void initGpgsLogin() {
        GoogleGameManager.getInstance().setGoogleLoginCallback(
                new GoogleGameManager.GoogleLoginCallback() {
                    @Override
                    public void success() {
                        try {
                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            // If getPlay returns null, nothing more happens in this callback: no
                            // result is returned and the panel visibility is not changed.
                            Player player = GoogleGameManager.getInstance()
                                    .getPlay();
                            if (player != null) {
                                final String gid = player.getPlayerId();
                                mRlAll.setVisibility(View.INVISIBLE);
                                spLoginType
                                        .edit()
                                        .putString("type", "google")
                                        .commit();
                                ToastUtil.showToast(context,
                                        R.string.toast_login_success);
                                // The result is returned 3000 ms later. By then the panel is
                                // hidden, the type "google" is stored and the success toast has
                                // been shown.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onActivitySetResult(gid, "",
                                                ThirdSDKHubUtil.LoginType.Google);
                                    }
                                }, 3000);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fialed() {
                        // On failure the dialog is dismissed and the panel shown only after a
                        // 30000 ms delay. The "choose another method" toast appears only when
                        // loadDialog exists, that is, after an automatic attempt.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadDialog != null) {
                                    loadDialog.dismiss();
                                    ToastUtil
                                            .showToastCanDestory(
                                                    CommonLoginActivity.this,
                                                    getString(R.string.toast_login_choose_other_method));
                                }
                                mRlAll.setVisibility(View.VISIBLE);
                            }
                        }, 30000);

                    }

                    @Override
                    public void cancel() {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        // Switching to "guest" stops originalSign from auto-starting Google sign-in
                        // on the next launch.
                        spLoginType.edit().putString("type", "guest").commit();
                        ToastUtil.showToast(CommonLoginActivity.this,
                                getString(R.string.toast_login_cancel));
                        GoogleGameManager.getInstance().gameHelper.signOut();

                        mRlAll.setVisibility(View.VISIBLE);
                        ToastUtil.destorycacel();
                    }
                });
    }

    /**
     * Shared exit for Google and Facebook. It puts uid, token (empty for Google) and the
     * ThirdSDKHubUtil channel into the launching Intent, returns RESULT_OK and finishes.
     * LoginAsyncTask builds its own result holding only uid.
     */
    public void onActivitySetResult(String uid, String token, int channel) {
        Intent intent = getIntent();
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        intent.putExtra("channel", channel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Public entry into the same permission-then-register flow that the register button reaches
     * through UUIDUtils.
     */
    public void getGuestAccount() {
        chechPermissions();
    }

    // 检测权限的主方法
    public void chechPermissions() {
        if (NDRxPermitionUtil.isPermission()) {
            if (NDRxPermitionUtil.getInstance(this).isGranted(
                    Manifest.permission.READ_PHONE_STATE)) {
                startRegister();
            } else {
                NDRxPermitionUtil
                        .getInstance(this)
                        .request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    startRegister();
                                } else {
                                    NDRxPermitionUtil
                                            .getInstance(
                                                    CommonLoginActivity.this)
                                            .shouldShowRequestPermissionRationale(
                                                    CommonLoginActivity.this,
                                                    Manifest.permission.READ_PHONE_STATE)
                                            .subscribe(new Action1<Boolean>() {
                                                @Override
                                                public void call(
                                                        Boolean aBoolean) {
                                                    // The dialog takes its labels from static
                                                    // NdPermissions fields, so they are filled from this
                                                    // activity's strings right before it opens; the tip
                                                    // is left empty.
                                                    NdPermissions.sCancel = getString(R.string.cancel);
                                                    NdPermissions.sOk = getString(R.string.ok);
                                                    NdPermissions.sTip = "";
                                                    NdPermissions.sSetting = getString(R.string.setting);
                                                    NdPermissions.TODO
                                                            .openPermissionsDialog(
                                                                    CommonLoginActivity.this,
                                                                    getString(R.string.nd_permission_phone_set),
                                                                    !aBoolean,
                                                                    NdPermissions.REQUEST_CODE.LOGIN,
                                                                    null);
                                                }
                                            });
                                }
                            }
                        });
            }
        } else {
            startRegister();
        }
    }

    // 注册请求
    public void startRegister() {
        FastRegisterAsyncTask task = new FastRegisterAsyncTask();
        task.execute(getMcode());
    }

    /**
     * The id sent to fast registration comes from UUIDUtils.getUUID.
     */
    public String getMcode() {
        return UUIDUtils.getUUID();
    }

    // tasks
    // fast register task
    private class FastRegisterAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            startLoading(context);
        }

        @Override
        protected String doInBackground(String... params) {
            // An exception leaves result as "", which onPostExecute treats as a failed
            // registration.
            String result = "";
            try {
                result = CommonAPI.getFastRegister(context, params[0],
                        SystemUtil.getGameid(context));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            String uname = "";
            String psw = "";
            try {
                // Empty or invalid JSON, or a missing key, throws and leaves uname and psw as "".
                // Both must be non-empty to count as success; otherwise the failure toast shows.
                JSONObject job1 = new JSONObject(result);
                uname = job1.getString("uname");
                psw = job1.getString("psw");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!uname.equals("") && !psw.equals("")) {
                mEtLoginName.getEditText().setText(uname);
                mEtLoginPwd.getEditText().setText(psw);
                ToastUtil.showToast(context, R.string.toast_after_fastlogin);
            } else {
                ToastUtil.showToast(context, R.string.toast_register_fail);
            }
            // Pairs with startLoading in onPreExecute and is reached on both outcomes, because the
            // parse exception is caught above.
            endLoading();
        }

    }

    // login task
    private class LoginAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            mBtnLogin.setClickable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            try {

                result = CommonAPI.getFastLogin(context,
                        SystemUtil.getGameid(context), params[0], params[1]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            endLoading();
            mBtnLogin.setClickable(true);

            // -100 marks "no usable reply": if parsing fails, for example on the "" left by a
            // failed request, it stays and the default branch shows the unknown-error toast. A
            // reply with "result" but no "uid" throws only after result was read, so a reply with
            // result 8 still shows the wrong-password toast.
            int http_result = -100;
            String uid = "";
            try {
                JSONObject job1 = new JSONObject(result == null ? "" : result);
                http_result = job1.getInt("result");
                uid = job1.getString("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (http_result) {
            // Result 0 is success only with a non-empty uid. Then the type becomes "guest", the
            // credentials are saved so initData can prefill them next time, and only uid is
            // returned, with no token or channel.
            case 0:

                if (!uid.equals("")) {
                    spLoginType.edit().putString("type", "guest").commit();
                    ToastUtil.showToast(context, R.string.toast_login_success);
                    AccountShareUtil.record(context, strUsername, strPassword);
                    Intent intent = getIntent();
                    intent.putExtra("uid", uid);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(context, R.string.toast_login_fail);
                }
                break;
            // Codes 7, 8 and 9 each have their own message; 10 and any other value share the
            // unknown-error toast.
            case 7:
                ToastUtil.showToast(context,
                        R.string.toast_login_username_not_exists);
                break;
            case 8:
                ToastUtil.showToast(context, R.string.toast_login_password_wrong);
                break;
            case 9:
                ToastUtil.showToast(context, R.string.toast_login_account_lock);
                break;
            case 10:
                ToastUtil.showToast(context, R.string.toast_login_unknow_error);
                break;
            default:
                ToastUtil.showToast(context, R.string.toast_login_unknow_error);

                break;
            }

        }
    }

}
