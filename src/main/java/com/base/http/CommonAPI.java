/*
 * Client for the game's account, payment and device servers. Each method builds a URL from bases
 * set by init, fills a JSON body and posts it through NDBaseHttpUtils, returning the raw response
 * text. Login, registration, payment report and delivery go under API_HEAD plus "account/", while
 * temporary orders, device checks and pay records go directly under API_HEAD. Signed requests add
 * a seconds timestamp and an MD5 of fields joined with one of two fixed secret strings, so the
 * field order in each hash must match what the server computes.
 */
package com.base.http;

import android.content.Context;

import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils;
import com.mobile.fps.cmstrike.com.utils.NDMD5Utils;

import org.json.JSONObject;

public class CommonAPI extends NDAPI {

    /**
     * Null until init runs; string concatenation would then put "null" in front of every
     * non-account path.
     */
    private static String API_HEAD;

    private static String SECRET_KEY;

    /**
     * Joined into signatures as decimal text, so a GAME_ID of 12 contributes "12".
     */
    private static int GAME_ID = 0;

    private static String url_fast_reg_mcode = "login/fast_reg_mcode.php";

    private static String secretkey = "YOUR_SECRET_KEY";

    private static String url_login = "login/login_normal.php";

    //支付临时订单

    private static String url_get_temple_orderid = "cmbox/pay/getTempOrder.php";

    //支付完成请求

    private static String url_pay = "purchase/pur.php";

    //完成订单

    private static String url_devli = "purchase/delivergoods.php";

    //获取设备

    private static String url_get_device_exits = "cmbox/device/getDeviceActivate.php";

    //获取充值记录

    private static String url_get_record = "cmbox/pay/getPayDetailInfo.php";

    //secretkey

    private static String secretkeyCmswat = "YOUR_CMSWAT_SECRET_KEY";

    /**
     * Empty until init derives it; for example, a base of "api/" becomes "api/account/".
     */
    private static String API_HEAD_ACCOUNT = "";

    public static void init(String api_head, String secret_key, int game_id) {
        API_HEAD = api_head;
        SECRET_KEY = secret_key;
        GAME_ID = game_id;
        // The account base is computed only here, so changing API_HEAD later requires calling init
        // again.
        API_HEAD_ACCOUNT = API_HEAD + "account/";
    }
    /**
     * 登录
     *
     * @param context
     * @param GAME_ID
     * @param username
     * @param password
     * @return
     * @throws Exception
     */
    public static String getFastLogin(Context context, String GAME_ID, String username, String password) throws Exception {
        // The String parameter GAME_ID hides the int field of the same name, so the caller's value
        // is sent, not the one set by init.
        String url = API_HEAD_ACCOUNT + url_login;
        return NDAPI.ACCOUNT.login(context, url, secretkey, GAME_ID, username, password);
    }

    /**
     * 快速注册
     *
     * @param context
     * @param mcode
     * @param GAME_ID
     * @return
     * @throws Exception
     */
    public static String getFastRegister(Context context, String mcode, String GAME_ID) throws Exception {
        String url = API_HEAD_ACCOUNT
                + url_fast_reg_mcode;
        return NDAPI.ACCOUNT.regist(context, url, secretkey, GAME_ID, mcode);
    }

    /**
     * 获取订单
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static String getTempOrder(Context context, String packagename, String channelid, String sdkuserid, String playerid, String serverid, String productid, String ext, String regist) throws Exception {
        // This body carries no timestamp or appkey, unlike Pay and deliverGoods.
        JSONObject job = new JSONObject();
        job.put("packagename", packagename);//必填 包名
        job.put("channelid", channelid);//必填 渠道id
        job.put("sdkuserid", sdkuserid);//必填 渠道成功登录返回的uid
        job.put("playerid", playerid);//必填 游戏的uid
        job.put("serverid", serverid);//必填 服务器id
        job.put("productid", productid);//必填订单
        job.put("ext", ext);//选填
        job.put("device", "1");//必填  1谷歌
        job.put("regist", regist);//选填
        // Posted directly under API_HEAD, not under the account base.
        return NDBaseHttpUtils.Http.post(context, API_HEAD + url_get_temple_orderid, job.toString());
    }

    /**
     * 支付请求
     *
     * @throws Exception
     */
    public static void Pay(Context context, String uid, String rolename, String sid, String sku, String amount, String orderid, String failreason, int state) throws Exception {
        JSONObject job = new JSONObject();
        // The millisecond count has 13 digits; keeping the first 10 drops the last three, leaving
        // whole seconds.
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);

        job.put("uid", uid);
        job.put("rolename", rolename);
        job.put("sid", sid);
        job.put("sku", sku);
        job.put("amount", amount);
        job.put("channel", 1);//渠道
        job.put("currency", "USD");
        job.put("orderid", orderid);
        job.put("failreason", failreason);
        job.put("state", state);//订单状态
        job.put("gameid", GAME_ID);//游戏id
        job.put("timestamp", timestamp);//秒级精度
        // The fields are joined with no separator, so a uid of "7" followed by GAME_ID 12 starts
        // the hashed text with "712".
        job.put("appkey", NDMD5Utils.MD5(uid + GAME_ID + amount + orderid + timestamp + secretkey));//计算方式：app
        // key=md5(uid+gameid+amount+orderid+timestamp+secretKey)
        httpPost(context, API_HEAD_ACCOUNT + url_pay, job.toString());
    }

    /**
     * 完成发货
     *
     * @param context
     * @throws Exception
     */
    public static String deliverGoods(Context context, String orderid
            , String uid/*游戏的uid*/
            , String packname
            , String sku
            , String googletoken
            , String ext1, String ext2, String ext3, String referenceId) throws Exception {
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);//时间戳,秒级精度
        job.put("gameid", GAME_ID);
        job.put("uid", uid);
        job.put("packname", packname);
        job.put("sku", sku);
        job.put("googletoken", googletoken);
        job.put("timestamp", timestamp);
        // The hash order differs from Pay: orderid comes first, and amount is not included.
        job.put("appkey", NDMD5Utils.MD5(orderid + GAME_ID + uid + timestamp + secretkey));
        // 计算方式：app key=md5(orderid+gameid+uid+timestamp+secretKey)
        job.put("orderid", orderid);//订单id
        job.put("ext1", ext1);
        job.put("ext2", ext2);
        job.put("ext3", ext3);
        job.put("referenceId", referenceId);
        // Unlike Pay, the server response is returned to the caller.
        return httpPost(context, API_HEAD_ACCOUNT + url_devli, job.toString());
    }

    /**
     * 发起post请求
     *
     * @return
     */
    public static String httpPost(Context context, String url, String data) {
        return NDBaseHttpUtils.Http.post(context, url, data);
    }

    /**
     * @param mcode
     * @return
     * @throws Exception 获取当前设备是否已经绑定上
     */

    public static String getDeviceExit(Context context, String mcode) throws Exception {
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        // This endpoint takes the timestamp under "time" rather than "timestamp".
        job.put("time", timestamp);
        // Only the timestamp and secretkeyCmswat are hashed, so the device id is not part of the
        // signature.
        job.put("appkey", NDMD5Utils.MD5(timestamp + secretkeyCmswat));
        job.put("device", mcode);
        return NDBaseHttpUtils.Http.post(context, API_HEAD + url_get_device_exits, job.toString());
    }


    /**
     * @param gameId
     * @param serverId
     * @param uid
     * @param flag
     * @return
     * @throws Exception 获取充值记录
     */
    public static String get_record(Context context, String gameId, String serverId, String uid, String flag) throws Exception {
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        job.put("uid", uid);
        job.put("flag", flag);
        // Uses the gameId argument, not the GAME_ID field set by init.
        job.put("gameid", gameId);
        job.put("serverid", serverId);
        job.put("timestamp", timestamp);
        // The hash is sent as "key" rather than "appkey", and it is built in the order gameId,
        // serverId, uid, timestamp, then secretkeyCmswat.
        job.put("key", NDMD5Utils.MD5(gameId + serverId + uid + timestamp + secretkeyCmswat));
        return NDBaseHttpUtils.Http.post(context, API_HEAD + url_get_record, job.toString());
    }

}
