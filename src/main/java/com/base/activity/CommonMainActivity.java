/*
 * Connects the game engine's platform calls to Android services: Google Play in-app billing,
 * Firebase and Facebook analytics, Facebook sharing and login, and Google Play Games. A purchase
 * runs in stages. PlatformPayND calls toGooglePay, which fetches a server temp order on a worker
 * thread and stores its id in referenceId. The billing flow then launches on the UI thread, and
 * mPurchaseFinishedListener reports analytics and calls http_verify, which asks the server to
 * deliver and consumes the purchase on success. onActivityResult sends results from
 * CommonLoginActivity, two Play Games codes and billing back to their handlers, with mHelper
 * getting the billing results. After a new role is flagged, role info starts GetPayRecordTask,
 * which replays server pay records as analytics and keeps a flag in shared preferences.
 */
package com.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.base.analytic.FacebookAnalyticsUtil;
import com.base.analytic.FirebaseAnalyticsUtil;
import com.base.app.CommonAPP;
import com.base.bean.RoleInfo;
import com.base.http.CommonAPI;
import com.base.util.IabBroadcastReceiver;
import com.base.util.IabHelper;
import com.base.util.IabResult;
import com.base.util.Inventory;
import com.base.util.Purchase;
import com.base.util.ScreenUtils;
import com.base.utils.FacebookEvents;
import com.base.utils.UUIDUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mobile.fps.cmstrike.com.Notify;
import com.mobile.fps.cmstrike.com.net.en.model.GetPayRecord;
import com.mobile.fps.cmstrike.com.net.en.model.PayRecord;
import com.mobile.fps.cmstrike.com.ui.BaseMainActivity;
import com.mobile.fps.cmstrike.com.utils.SharedPreUtil;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;
import com.mobile.fps.cmstrike.zhibo.ZhiboSDK;
import com.quaveren.cmswat.baseapi.utils.L;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.belrador.gamesdk.game.FacebookManager;
import com.belrador.gamesdk.game.GoogleGameManager;

import d.nd_universal_base.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IabBroadcastListener lets receivedBroadcast re-query the inventory when the store
 * announces changed purchases. The receiver is registered only after billing setup succeeds.
 */
public class CommonMainActivity extends BaseMainActivity implements IabBroadcastReceiver.IabBroadcastListener {
    //谷歌充值的Base64EncodedPublicKey
    String base64EncodedPublicKey = CommonAPP.getKey();
    String TAG = "googlepay";
    /**
     * Stays null when CommonAPP.isSupportGoogleServer is false, because initGooglePay is then
     * never called, and is null again once the activity is destroyed. Every listener checks it
     * before using it.
     */
    IabHelper mHelper;
    /**
     * Created and registered inside the setup callback only when setup succeeds. onNDDestroy
     * unregisters it only if it is non-null, so it stays null when setup failed or never ran.
     */
    IabBroadcastReceiver mBroadcastReceiver;
    //当前点击的商品的id
    String productId = "";
    //当前点击的商品的价格
    String price = "";
    /**
     * Written by both PlatformPayND overloads together with price.
     */
    String productName = "";
    /**
     * Raw response of the temp-order request, written on the worker thread in toGooglePay and
     * parsed right after on that same thread.
     */
    String orderJson;
    /**
     * Maps the game's product id to the SKU passed to launchPurchaseFlow; a product id with no
     * entry yields a null SKU. initProudctMap, called from onCreate only when Google services are
     * supported, is the hook that fills it.
     */
    public HashMap<String, String> productMaps = new HashMap<String, String>();
    /**
     * SKUs checked after each inventory query; any of them still owned is consumed without going
     * through server delivery.
     */
    public ArrayList<String> IDs = new ArrayList<String>();
    String orderId = "";
    /**
     * Temp order id from the server. It is written on the toGooglePay worker thread and later read
     * on the http_verify worker thread.
     */
    String referenceId = "";
    /**
     * Request code given to launchPurchaseFlow; onActivityResult passes results with this code to
     * super and then to mHelper.
     */
    static final int RC_REQUEST = 10001;
    /**
     * onActivityResult treats this code together with RESULT_OK as a finished login from
     * CommonLoginActivity.
     */
    public static final int REQUEST_LOGIN = 7777; //登录代码
    public AlertDialog alertDialog;
    /**
     * Preferences file holding a "type" entry, which onActivityResult resets to "guest" for the
     * two Play Games sign-out results.
     */
    public SharedPreferences loginType;
    /**
     * Latest role, replaced on every PlatformRoleInfoND; GetPayRecordTask reads its playerid in
     * the background.
     */
    public RoleInfo roleinfo;
    int testkey = 0;
    /**
     * Set by PlatformCreateInfoND and cleared by the next PlatformRoleInfoND, whose new-role
     * analytics and pay-record sync it gates.
     */
    boolean isNewCreateRoleInfo = false;
    /**
     * Uid returned by the login activity; it stays empty until login succeeds and is sent with
     * each temp-order request.
     */
    public String SDKUID="";
    /**
     * Obtained in onCreate and handed to every FirebaseAnalyticsUtil call, so those calls need
     * onCreate to have run.
     */
    public FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Called in onCreate before initGooglePay; its body does nothing here.
     */
    private void setGooglePayParams() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.changeScreenRate(act, getUnityPlayer());
        setGooglePayParams();
        // Without Google services, billing setup and the product map are skipped, so the
        // ten-argument PlatformPayND only shows a toast.
        if (CommonAPP.isSupportGoogleServer) {
            initGooglePay();
            initProudctMap();
        }
        // Opened after billing setup; only onActivityResult writes to it.
        loginType = getSharedPreferences("loginType", Context.MODE_PRIVATE);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Asks the server, keyed by the device UUID, whether this device is known. A reply of "0"
     * fires first-open analytics, "1" only logs, and any other value or an exception does nothing.
     * It runs on its own thread, started from GetPayRecordTask.
     */
    private void checkFirstOpen() {
        final String mcode = UUIDUtils.getUUID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = CommonAPI.getDeviceExit(CommonMainActivity.this, mcode);
                    JSONObject jsonObject = new JSONObject(result);
                    String exist = jsonObject.getString("exist");
                    if (exist.equals("0")) {
                        L.d("isFirstOpen");
                        // Runs on this worker thread, so eventFirstOpen and the analytics helpers
                        // it calls run off the UI thread.
                        eventFirstOpen();
                    } else if (exist.equals("1")) {
                        L.d("isNotFirstOpen");
                    }
                    L.d(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void onNDDestroy() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        mHelper = null;
    }

    @Override
    public void onNDStop() {

    }

    @Override
    public void onNDRestart() {

    }

    @Override
    public void PlatformInitND() {
        Notify.Login.sdkInit();
    }


    @Override
    public void onNDActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void PlatformLoginND() {
        // The result returns to onActivityResult with REQUEST_LOGIN.
        startActivityForResult(new Intent(this, CommonLoginActivity.class), REQUEST_LOGIN);
    }

    @Override
    public void PlatformRoleInfoND(String sendtype, String playerid, String rolename, String rolelevel, String viplevel,
                                   String serverid, String servername, String laborunion) {
        // A new RoleInfo on each call, so GetPayRecordTask reads the most recently reported role.
        roleinfo = new RoleInfo();
        roleinfo.setPlayerid(playerid);
        roleinfo.setRolename(rolename);
        roleinfo.setRolelevel(rolelevel);
        roleinfo.setSendtype(sendtype);
        roleinfo.setViplevel(viplevel);
        roleinfo.setServerid(serverid);
        roleinfo.setServername(servername);
        roleinfo.setLaborunion(laborunion);

        // New-role analytics and the pay-record sync run once, on the first role info after
        // PlatformCreateInfoND has flagged a new role.
        if (isNewCreateRoleInfo) {//是否创建了新角色
            // Clearing the flag before the work means a repeated role report neither resends
            // new-role analytics nor starts another sync.
            isNewCreateRoleInfo = false;
            Bundle FB_bundle = new Bundle();
            FB_bundle.putString("player_id", playerid);
            FB_bundle.putString("send_type", sendtype);
            FB_bundle.putString("role_name", rolename);
            FB_bundle.putString("role_level", rolelevel);
            FB_bundle.putString("vip_level", viplevel);
            FB_bundle.putString("server_id", serverid);
            FB_bundle.putString("server_name", servername);
            FB_bundle.putString("labor_union", laborunion);
            FirebaseAnalyticsUtil.CreateNewRole(mFirebaseAnalytics, FB_bundle);
            FacebookAnalyticsUtil.CreateNewRole(FB_bundle);

            try {
                GetPayRecordTask getPayRecordTask = new GetPayRecordTask();
                // The pool is passed as the task's only parameter, which doInBackground does not
                // read. The task itself runs on AsyncTask's default executor.
                getPayRecordTask.execute(Executors.newCachedThreadPool());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every role report, new role or not.
        FirebaseAnalyticsUtil.initMainActivity(mFirebaseAnalytics);

    }

    /**
     * Reads the saved flag in onPreExecute on the UI thread, fetches records in doInBackground,
     * then parses and reports them in onPostExecute back on the UI thread.
     */
    public class GetPayRecordTask extends AsyncTask<Object, Object, String> {
        public String flag;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Defaults to "0" when nothing is saved, so the first sync sends "0".
            flag = SharedPreUtil.getStringValue(BaseMainActivity.act, "pay_record_flag", "0");
        }

        @Override
        protected String doInBackground(Object... params) {

            String result = null;
            try {
                // checkFirstOpen starts its own thread, so this call returns at once and the
                // record request follows immediately.
                checkFirstOpen();
                // The server id comes from the inherited serverid1, not from roleinfo; any
                // exception leaves result null.
                result = CommonAPI.get_record(act, getGameId(), serverid1, roleinfo.playerid, flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty result, as after a failed request, reports nothing and keeps the
            // saved flag.
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                GetPayRecord getPayRecord = gson.fromJson(result, GetPayRecord.class);
                if (getPayRecord != null) {
                    if (getPayRecord.result == 0) {//服务器返回支付记录没有问题
                        //1 新的flag不等于0时才保存 当获取到的flag等于0的时候是获取失败
                        //2 新的flag不等于原来的flag的时候才添加eventPay
                        if (!"0".equals(getPayRecord.flag)) {
                            // Example: saved "0", server returns result 0 and flag "57": "57" is
                            // saved and, since it differs from "0", every record is reported. The
                            // next sync sends "57"; if "57" comes back, nothing is reported. A
                            // returned "0" is not saved, yet it still differs from a saved "57",
                            // so records are reported.
                            SharedPreUtil.putStringValue(BaseMainActivity.act, "pay_record_flag", getPayRecord.flag);
                        }
                        if (!TextUtils.isEmpty(getPayRecord.flag) && !getPayRecord.flag.equals(flag)) {
                            try {
                                if (getPayRecord.data != null) {
                                    // Each record has its own try block, so a failing record does
                                    // not stop the rest; null records are skipped.
                                    for (PayRecord record : getPayRecord.data) {
                                        if (record != null) {
                                            try {
                                                Bundle FB_bundle = new Bundle();
                                                FB_bundle.putString("currency", record.currency);
                                                FB_bundle.putString("price", record.price);
                                                FB_bundle.putString("service_id", record.svrid);
                                                FB_bundle.putString("pay_channel", record.paytype);
                                                FB_bundle.putString("role_uid", record.uid);
                                                FB_bundle.putString("game_id", record.gid);
                                                FB_bundle.putString("channel_id", record.sid);
                                                FB_bundle.putString("time_stamp", record.paytime);
                                                FirebaseAnalyticsUtil.pay(mFirebaseAnalytics, FB_bundle);
                                                FacebookAnalyticsUtil.pay(FB_bundle);
                                                //记录值
                                                HashMap<String, String> map = new HashMap<>();
                                                map.put("currency", record.currency);
                                                map.put("price", record.price);
                                                map.put("service_id", record.svrid);
                                                map.put("pay_channel", record.paytype);
                                                map.put("role_uid", record.uid);
                                                map.put("game_id", record.gid);
                                                map.put("channel_id", record.sid);
                                                map.put("time_stamp", record.paytime);
                                                eventPay(map);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public String PlatformSdkIdND() {
        return null;
    }

    /**
     * Stores price and name, then moves to the UI thread. toGooglePay in turn moves the network
     * work to a worker thread.
     */
    @Override
    public void PlatformPayND(final String productId, String productName, String productDesc, final String price, String buyNum, String coinNum, String currency, String rate, String extension, String regist) {
        this.price = price;
        this.productName = productName;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonAPP.isSupportGoogleServer) {
                    toGooglePay(productId, price);
                } else {
                    ToastUtil.showToast(CommonMainActivity.this, getString(R.string.not_supprot_google_server));
                }
            }
        });
    }

    @Override
    public void PlatformLogoutND() {
    }

    @Override
    public void PlatformExitGameND() {
        Notify.toExit();
    }

    @Override
    public void PlatformExitCallbackND() {

    }

    @Override
    public void PlatformCreateInfoND(String uid) {
        // Read and cleared by the next PlatformRoleInfoND.
        isNewCreateRoleInfo = true;

    }

    /**
     * Unlike the overload that takes regist, this calls toGooglePay without checking
     * isSupportGoogleServer. With a null mHelper the launch throws inside toGooglePay's catch and
     * is only logged.
     */
    public void PlatformPayND(final String productId, String productName, String productDesc, final String price, String buyNum, String coinNum, String currency, String rate, String extension) {
        this.price = price;
        this.productName = productName;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toGooglePay(productId, price);
            }
        });
    }

    @Override
    public void PlatformRegistNotifyND(String json) {

    }

    @Override
    public void PlatformUnRegistNotifyND(String json) {

    }

    @Override
    public void PlatformLevelUpND(String level) {

    }

    @Override
    public void PlatformOpenZhiboND(String s) {
        // Builds the live-stream endpoint from the API head resource by replacing every "account"
        // with "cmbox/zhibo"; for example, a head ending "/account/" becomes "/cmbox/zhibo/".
        ZhiboSDK.init("cmswat_zhibo_0606", getString(R.string.API_HEAD).replace("account", "cmbox/zhibo"));
        // Role fields come from the inherited playerid1, rolename1, rolelevel1 and serverid1, not
        // from roleinfo.
        ZhiboSDK.start(getApplicationContext(), playerid1, rolename1, rolelevel1, serverid1, 1000L);
    }

    @Override
    public void PlatformOpenQQND(String s) {

    }

    @Override
    public void PlatformOpenURLND(String s) {
    }

    public void Logss(String msg) {
        Log.d("unity", msg);
    }

    @Override
    public void receivedBroadcast() {

        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    //产品消费成功回调
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Success and failure are both only logged; nothing is granted here, because server
        // delivery happens only on the http_verify path.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");

            } else {
                Log.d(TAG, "Error while consuming: " + result);
            }

            Log.d(TAG, "End consumption flow.");
        }
    };
    //查询事件回调
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after setup and after each purchases-updated broadcast.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            } else {
                Log.d(TAG, "Query inventory was successful.");

            }
            // Every SKU in IDs still found in the inventory is consumed here directly. If a
            // consume is refused because another operation is running, that SKU stays owned until
            // the next query.
            for (int i = 0; i < IDs.size(); i++) {
                Purchase purchase = inventory.getPurchase(IDs.get(i));
                if (purchase != null) {//记录表中有要购买的商品id 把该商品id 消耗现掉
                    Log.d(TAG, "We have" + IDs.get(i) + "Consuming it.");
                    try {
                        mHelper.consumeAsync(inventory.getPurchase(IDs.get(i)), mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    //产品购买成功回调
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error sssss: " + result);
                return;
            }

            // The Google order id and SKU feed delivery and analytics; getPurchaseTime is in
            // milliseconds since the epoch.
            String orderid = purchase.getOrderId();
            final String sku = purchase.getSku();//添加产品id
            long time = purchase.getPurchaseTime();
            purchase.getPurchaseTime();
            Log.d(TAG, "successssss");

            // The toast appears before the server has confirmed delivery.
            T(getString(R.string.toast_pay_success));
            // Server delivery uses the Google order id, the purchase token and referenceId from the
            // temp order; the purchase is consumed only once the server has delivered it.
            http_verify(orderid,playerid1,getPackageName(),sku,purchase.getToken(), purchase);

            // Analytics use the inherited price1 and the literal "USD", not the price stored by
            // PlatformPayND.
            FacebookEvents.PAY.order(BaseMainActivity.act, price1, orderid, serverid1, "", "USD", FacebookEvents.PAY.CHANNEL_GOOGLE);
            paySuccess(price1, orderid, serverid1, time, "USD", "pay_channel_google");
            Log.d(TAG, "Purchase successful.");
        }
    };

    /**
     * Called from onCreate only when Google services are supported; its body does nothing here.
     */
    public void initProudctMap() {

    }

    //初始化谷歌充值相关参数
    private void initGooglePay() {
        // Setup is asynchronous. On success it registers the broadcast receiver and queries the
        // inventory so leftover owned SKUs get consumed; on failure it only logs, and both the
        // receiver and the query are skipped.
        Log.d("base64EncodedPublicKey1", base64EncodedPublicKey);
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Dynamically register for broadcast messages about updated purchases.
                mBroadcastReceiver = new IabBroadcastReceiver(CommonMainActivity.this);
                // Play Store action sent when purchases change outside this flow; it triggers
                // receivedBroadcast.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    /**
     * Logs at error level only; the player sees nothing.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }

    /**
     * Starts the temp-order request; the purchase flow starts on the UI thread once the request
     * has returned the order id into referenceId. A failed request starts no purchase.
     */
    private void toGooglePay(final String productId, String price) {
        // The temp-order request is network I/O and must stay off the UI thread; only the launch
        // goes back to it.
        new Thread(new Runnable() {
            private int result;

            @Override
            public void run() {
                try {
                    try {
                        // ext and regist are read from the activity's fields, not from this
                        // method's arguments, and SDKUID is empty before login.
                        orderJson = CommonAPI.getTempOrder(act, act.getPackageName(),
                                SystemUtil.getChannelid(act), SDKUID, playerid1, serverid1, "", CommonMainActivity.this.ext, CommonMainActivity.this.regist);
                        L.d(orderJson + "   " + ext);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: {"result":0,"orderid":"A1"} sets referenceId to "A1" and launches
                    // the purchase. The result value is stored but does not decide whether the
                    // launch happens.
                    JSONObject jsonObject = new JSONObject(orderJson);
                    if (jsonObject != null) {
                        // Any failure here, such as a missing key or unparseable JSON, is caught
                        // and starts no purchase.
                        result = jsonObject.getInt("result");
                        referenceId = jsonObject.getString("orderid");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // gId is null when productMaps has no entry for productId.
                                String gId = productMaps.get(productId);
                                try {
                                    mHelper.launchPurchaseFlow(CommonMainActivity.this, gId, RC_REQUEST, mPurchaseFinishedListener, "DIAMONDS");
                                } catch (Exception e) {
                                    complain("Error launching purchase flow. Another async operation in progress.");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Set on the calling thread right after the worker starts; http_buy reads it later.
        this.productId = productId;
    }

    /**
     * 商品http验证
     */
    public void http_verify(final String orderid, final String uid, final String packname, final String sku, final String googletoken, final Purchase purchase) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends referenceId, which the temp-order thread in toGooglePay wrote before the
                    // purchase flow started.
                    String result = CommonAPI.deliverGoods(act, orderid, uid, packname, sku, googletoken, playerid1, serverid1, "", referenceId);
                    // A failed or refused delivery leaves the purchase unconsumed, still owned.
                    if (new JSONObject(result).getInt("result") != 0) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The consume is started on the UI thread, where the other billing calls in this
                // activity are made.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The helper may have been disposed while the delivery ran.
                        if (mHelper == null) return;
                        try {

                            // Consuming after delivery lets the same SKU be purchased again; its
                            // result is only logged.
                            mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                @Override
                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                    Log.d(TAG, result.toString());

                                }
                            });
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void PlatFormRate() {
        // Delegates to the base implementation with no extra work.
        super.PlatFormRate();
    }


    /**
     * facebook功能
     */
    @Override
    public void PlatformShareND(String file) {

        /**
         * facebook分享
         */
        FacebookManager.getInstance().onCreate(this);

        FacebookManager.getInstance().share(file, new FacebookManager.FacebookShareCallback() {
            /**
             * 分享成功
             */
            @Override
            public void success() {

            }

            /**
             * 用户取消分享
             */
            @Override
            public void cancel() {

            }

            /**
             * 分享失败
             */
            @Override
            public void fail() {

            }

            public void noSupport() {

            }
        });
    }

    public void PlatFormFbInvite() {
        L.d("PlatFormFbInvite");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookManager.getInstance().onCreate(CommonMainActivity.this);
                // Both the invite link and its description come from string resources, so changing
                // them needs no code change.
                FacebookManager.getInstance().invite(getString(R.string.facebook_invite_url), getString(R.string.facebook_invite_describe));
            }
        });

    }

    public void PlatFormOpenFacebookFansPage() {
        L.d("PlatFormOpenFacebookFansPage");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The catch covers cases such as no app being able to open the fans-page URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_home_url)));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The url argument is only logged; the shared link, text and image all come from string
     * resources.
     */
    public void PlatFormFbShare(String url) {
        L.d("facebook分享" + url);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookManager.getInstance().onCreate(CommonMainActivity.this);
                FacebookManager.getInstance().ShareUrl(getString(R.string.facebook_invite_describe), getString(R.string.facebook_invite_img), getString(R.string.facebook_invite_url));
            }
        });

    }

    public void PlatFormFacebookConnect() {

        // FacebookManager.onCreate runs on the calling thread; connect and the callback
        // registration run on the UI thread.
        FacebookManager.getInstance().onCreate(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookManager.getInstance().connect();
                FacebookManager.getInstance().setFacebookLoginCallback(new FacebookManager.FacebookLoginCallback() {
                    @Override
                    public void success(String id, String token) {
                        T("Connection successful");
                        // Only a successful login is forwarded to the game, as the Facebook id;
                        // the other outcomes are only logged.
                        Notify.SDK.fbid(id);
                    }

                    @Override
                    public void cancel() {
                        L.d("PlatFormFacebookConnect cancel");
                    }

                    @Override
                    public void fail() {
                        L.d("PlatFormFacebookConnect fail");
                    }

                    @Override
                    public void noSupport() {
                        L.d(" noSupport");
                    }
                });
            }
        });
    }

    public void PlatFormFbLike() {
        L.d("PlatFormFbLike");
        // Same effect as PlatFormOpenFacebookFansPage, with an extra log line.
        PlatFormOpenFacebookFansPage();
    }

    public void PlatFormGoogleGameOpenAchievements() {
        L.d("打开谷歌游戏圈成就");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonAPP.isSupportGoogleServer) {
                    GoogleGameManager.getInstance().onCreate(CommonMainActivity.this);
                    GoogleGameManager.getInstance().setActivity(CommonMainActivity.this);
                    GoogleGameManager.getInstance().onOpenAchi();
                } else {
                    ToastUtil.showToast(CommonMainActivity.this, getString(R.string.not_supprot_google_server));
                }
            }
        });
    }

    public void PlatFormGoogleGameOpenLeaderboard(String LeaderboardID) {
        // The given id is only logged and onOpenLeaderboard receives an empty string. Unlike the
        // other Play Games calls, this runs on the calling thread.
        L.g("打开谷歌游戏圈排行榜" + LeaderboardID);
        if (CommonAPP.isSupportGoogleServer) {
            GoogleGameManager.getInstance().onCreate(this);
            GoogleGameManager.getInstance().setActivity(this);
            GoogleGameManager.getInstance().onOpenLeaderboard("");
        } else {
            ToastUtil.showToast(this, getString(R.string.not_supprot_google_server));
            L.d("google server not support");
        }
    }

    public void PlatFormGoogleGameUpdateLeaderboardScore(final String val) {
        L.g("更新谷歌排行榜分数" + val);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expects JSON such as {"leaderboardID":"headshot","score":1.25}; a missing
                    // key or bad JSON is caught below.
                    JSONObject job1 = new JSONObject(val);
                    String LeaderboardID = job1.getString("leaderboardID");
                    // 将游戏内的排行榜名映射为谷歌排行榜id
                    if (LeaderboardID.equals("headshot")) {
                        LeaderboardID = getString(R.string.leaderboard_kdr);
                    } else if (LeaderboardID.equals("killdeath")) {
                        LeaderboardID = getString(R.string.leaderboard);
                    }
                    // Scaled by 100 and truncated: 1.25 becomes 125 and is submitted, while 0.004
                    // becomes 0 and is dropped, as is any negative score.
                    long score = (long) (job1.getDouble("score") * 100.0);
                    if (CommonAPP.isSupportGoogleServer && score > 0L) {
                        GoogleGameManager.getInstance().onSubmitScore(LeaderboardID, score);
                    }
                } catch (JSONException e) {
                    L.d("更新谷歌排行榜分数 error" + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    public void PlatFormGoogleGameUnlockAchievements(String Achievementsid) {
        L.d("解锁谷歌游戏圈成就" + Achievementsid);
        // 将游戏内的成就编号映射为谷歌成就id
        if (Achievementsid.equals("10001")) {
            Achievementsid = getString(R.string.achievement__1);
        } else if (Achievementsid.equals("10002")) {
            Achievementsid = getString(R.string.achievement__2);
        } else if (Achievementsid.equals("10003")) {
            Achievementsid = getString(R.string.achievement__3);
        } else if (Achievementsid.equals("10004")) {
            Achievementsid = getString(R.string.achievement__4);
        } else if (Achievementsid.equals("10005")) {
            Achievementsid = getString(R.string.achievement__5);
        } else if (Achievementsid.equals("10011")) {
            Achievementsid = getString(R.string.achievement__1_2);
        } else if (Achievementsid.equals("10012")) {
            Achievementsid = getString(R.string.achievement__2_2);
        } else if (Achievementsid.equals("10021")) {
            Achievementsid = getString(R.string.achievement__1_3);
        } else if (Achievementsid.equals("10022")) {
            Achievementsid = getString(R.string.achievement__2_3);
        } else if (Achievementsid.equals("10023")) {
            Achievementsid = getString(R.string.achievement__3_2);
        } else if (Achievementsid.equals("10024")) {
            Achievementsid = getString(R.string.achievement__4_2);
        } else if (Achievementsid.equals("10025")) {
            Achievementsid = getString(R.string.achievement__5_2);
        } else if (Achievementsid.equals("10031")) {
            Achievementsid = getString(R.string.achievement__1_4);
        } else if (Achievementsid.equals("10032")) {
            Achievementsid = getString(R.string.achievement__2_4);
        } else if (Achievementsid.equals("10033")) {
            Achievementsid = getString(R.string.achievement__3_3);
        } else if (Achievementsid.equals("10034")) {
            Achievementsid = getString(R.string.achievement__4_3);
        } else if (Achievementsid.equals("10035")) {
            Achievementsid = getString(R.string.achievement__5_3);
        } else if (Achievementsid.equals("10041")) {
            Achievementsid = getString(R.string.achievement__1_5);
        } else if (Achievementsid.equals("10042")) {
            Achievementsid = getString(R.string.achievement__2_5);
        } else if (Achievementsid.equals("10043")) {
            Achievementsid = getString(R.string.achievement__3_4);
        } else if (Achievementsid.equals("10051")) {
            Achievementsid = getString(R.string.achievement__1_6);
        } else if (Achievementsid.equals("10052")) {
            Achievementsid = getString(R.string.achievement__2_6);
        } else if (Achievementsid.equals("10053")) {
            Achievementsid = getString(R.string.achievement__3_5);
        } else if (Achievementsid.equals("10061")) {
            Achievementsid = getString(R.string.achievement___1);
        } else if (Achievementsid.equals("10062")) {
            Achievementsid = getString(R.string.achievement___2);
        } else if (Achievementsid.equals("10063")) {
            Achievementsid = getString(R.string.achievement___3);
        } else if (Achievementsid.equals("10071")) {
        }
        // Only an empty id reaches the "not found" log.
        if (Achievementsid != null && !Achievementsid.equals("")) {
            L.d("解锁代码为" + Achievementsid);
            if (CommonAPP.isSupportGoogleServer) {
                GoogleGameManager.getInstance().onCreate(this);
                GoogleGameManager.getInstance().setActivity(this);
                GoogleGameManager.getInstance().onUnlockAchi(Achievementsid);
            } else {
                L.d("google server not support");
            }
        } else {
            L.d("没有找到解锁代码");
        }
    }

    /**
     * Same pattern as the other Play Games calls: on the UI thread, the manager is bound to this
     * activity before starting the capture overlay.
     */
    public void PlatformOpenGCaptureOverlay() {
        L.d("PlatformOpenGCaptureOverlay");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonAPP.isSupportGoogleServer) {
                    GoogleGameManager.getInstance().onCreate(CommonMainActivity.this);
                    GoogleGameManager.getInstance().setActivity(CommonMainActivity.this);
                    GoogleGameManager.getInstance().startCaptureOver();
                } else {
                    ToastUtil.showToast(CommonMainActivity.this, getString(R.string.not_supprot_google_server));
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful login that carries a non-empty uid. Any other login result,
        // such as a cancel with a non-OK code, falls through to the final branch.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String uid = data.getStringExtra("uid");
                if (!TextUtils.isEmpty(uid)) {
                    SDKUID=uid;
                    ToastUtil.destorycacel();
                    Notify.Login.loginSuccess(uid, getChannelid(), "", getGameId());
                    if (getChannelid() != null) {
                        try {
                            // Analytics failures are swallowed; the game has already been told
                            // about the login.
                            FacebookAnalyticsUtil.login(getChannelid());
                            eventLogin(getChannelid());
                        } catch (Exception e) {
                        }
                    }
                    L.d("登录成功" + uid);
                }
            }
        } else if (requestCode == 9003 && resultCode == 10001) {
            L.d("ach signout");
            SharedPreferences.Editor editor = loginType.edit();
            editor.putString("type", "guest").apply();
        } else if (requestCode == 9004 && resultCode == 10001) {//点击登出按钮
            L.d("leadboard signout");
            SharedPreferences.Editor editor = loginType.edit();
            editor.putString("type", "guest").apply();
        } else {

            Log.d("googlepay", "request:" + requestCode + "   data " + data);
            // Billing results go only to super, while other codes also reach onNDActivityResult
            // first.
            if (requestCode == RC_REQUEST) {
                super.onActivityResult(requestCode, resultCode, data);

            } else {
                onNDActivityResult(requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
            }
            try {
                // Every result in this branch is offered to mHelper. When mHelper is null, because
                // Google services are unsupported or the activity was destroyed, the exception is
                // caught and logged.
                if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {

                    Log.d("googlepay", "request:" + requestCode + "   data " + data);
                } else {
                    L.d("onActivityResult handled by IABUtil.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d("mHelper.handleActivityResult(re error");
            }


        }
    }


    @Override
    public void onNDResume() {

    }

    @Override
    public void onNDPause() {
    }

    /**
     * The bundle's currency is the literal "USD", while the map and the Facebook call use the
     * inherited symbol field; the usd argument is not read.
     */
    public void paySuccess(String price1, String orderid, String serverid1, long time, String usd, String pay_channel_google) {
        Bundle FB_bundle = new Bundle();
        FB_bundle.putString("player_id", playerid1);
        FB_bundle.putString("server_id", serverid1);
        // The millisecond time is sent as a decimal string, for example 1500000000000 becomes
        // "1500000000000".
        FB_bundle.putString("time_stamp", "" + time);
        FB_bundle.putString("channel_id", pay_channel_google);
        FB_bundle.putString("price", price1);
        FB_bundle.putString("currency", "USD");
        FB_bundle.putString("order_id", orderid);
        //记录值
        HashMap<String, String> map = new HashMap<>();
        map.put("player_id", playerid1);
        map.put("server_id", serverid1);
        map.put("time_stamp", "" + time);
        map.put("channel_id", pay_channel_google);
        map.put("price", price1);
        map.put("currency", symbol);
        map.put("order_id", orderid);

        FirebaseAnalyticsUtil.paySuccess(mFirebaseAnalytics, FB_bundle);
        FacebookAnalyticsUtil.paySuccess(price1, FB_bundle, symbol);
        eventPaySuccess(map);
    }

    /**
     * Called from checkFirstOpen's worker thread, not the UI thread.
     */
    public void eventFirstOpen() {
        FirebaseAnalyticsUtil.firstOpen(mFirebaseAnalytics);
        FacebookAnalyticsUtil.firstOpen();
    }


    /**
     * Called once per replayed pay record from GetPayRecordTask on the UI thread; its body does
     * nothing here.
     */
    public void eventPay(HashMap<String, String> map) {

    }

    /**
     * Called after a successful login from onActivityResult, inside a try whose exceptions are
     * swallowed; its body does nothing here.
     */
    public void eventLogin(String channelid) {

    }


    /**
     * Called at the end of paySuccess with the map whose currency is the symbol field; its body
     * does nothing here.
     */
    public void eventPaySuccess(HashMap<String, String> map) {

    }


    /**
     * Reports a payment attempt with the current productId and price1 on a background thread;
     * failures are only printed.
     */
    public void http_buy(final int paystatus, final String orderid, final String failreason) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends the inherited price1, not the price stored by PlatformPayND, while
                    // paystatus and failreason are passed through unchanged.
                    CommonAPI.Pay(act, playerid1, rolename1, serverid1, productId, price1, orderid, failreason, paystatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
