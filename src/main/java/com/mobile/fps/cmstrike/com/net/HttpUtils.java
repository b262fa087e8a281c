package com.mobile.fps.cmstrike.com.net;

import android.content.Context;

import com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils;
import com.mobile.fps.cmstrike.com.utils.NDMD5Utils;
import com.mobile.fps.cmstrike.com.utils.ResUtil;

import org.json.JSONObject;

/**
 * Each request builds a JSON body, looks up its URL from a resource key in CmswatApi, and POSTs it
 * through NDBaseHttpUtils. Failures propagate to the caller as exceptions.
 */
public class HttpUtils {

    /**
     * 【二次登录获取uid】
     *
     * @param context
     * @param platname
     * @param username
     * @param sid
     * @param time
     * @return
     * @throws Exception
     */
    public static String getErhuUid(Context context, String
            platname, String username, String sid, String time) throws Exception {
        // The URL comes from resources, so a key missing there fails here, before any request is
        // made.
        String url = ResUtil.getString(context, CmswatApi.CN.CN_API_ER_UID);
        JSONObject job1 = new JSONObject();
        job1.put("platname", platname);
        job1.put("username", username);
        job1.put("sid", sid);
        job1.put("time", time);
        return http(context, url, job1.toString());
    }

    /**
     * 【VIVO API】服务器可请求到第三方的临时订单号。
     *
     * @param context
     * @param playerid
     * @param playname
     * @param serverid
     * @param productid
     * @param ext
     * @return
     * @throws Exception
     */
    public static String getVivoOrder(Context context, String
            playerid, String playname, String serverid, String productid, String ext, String productName,
                                      String productDesc, String price, String packagename, String channelid, String sdkuserid) throws Exception {
        // The JSON key names are the wire contract, so renaming a key changes what the server
        // receives.
        String vivoorderurl = ResUtil.getString(context, CmswatApi.CN.CN_API_ORDER_VIVO);
        JSONObject job1 = new JSONObject();
        job1.put("playerid", playerid);// 游戏内角色id，必须有
        job1.put("playname", playname);// 游戏内角色昵称，可不传，按需传即可
        job1.put("serverid", serverid);// 区服id，必须有
        job1.put("productid", productid);//产品 id
        job1.put("ext", ext);
        job1.put("productName", productName);//游戏商品名
        job1.put("productDesc", productDesc);
        job1.put("price", price);
        job1.put("packagename", packagename);
        job1.put("channelid", channelid);// 渠道 id

        job1.put("sdkuserid", sdkuserid);// 游戏内用户 id

        return http(context, vivoorderurl, job1.toString());
    }

    /**
     * 【UC API】验证登录回调地址
     *
     * @param context
     * @param sid
     * @return
     * @throws Exception
     */
    public static String uc_login(Context context, String sid) throws Exception {
        String url_uc_login = ResUtil.getString(context, CmswatApi.CN.CN_API_UC_LOGIN);
        String secretkey = "YOUR_UC_SECRET_KEY";
        JSONObject job1 = new JSONObject();
        // Milliseconds cut to their first 10 digits give whole seconds, for example 1700000000123
        // gives "1700000000". This holds only while the millisecond value has 13 digits.
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        job1.put("sid", sid);// sid 是cp 客户端接口回传来的
        job1.put("time", timestamp);
        // The digest covers sid, then timestamp, then key, with no separators. Changing the order
        // or the timestamp format changes the digest the receiver has to match.
        job1.put("appkey", NDMD5Utils.MD5(sid + timestamp + secretkey));
        return http(context, url_uc_login, job1.toString());
    }

    /**
     * Builds the same body and posts to the same CN_API_UC_LOGIN URL as uc_login.
     */
    public static String uploadKRInfo(Context context, String sid) throws Exception {
        String url_uc_login = ResUtil.getString(context, CmswatApi.CN.CN_API_UC_LOGIN);
        String secretkey = "YOUR_UC_SECRET_KEY";
        JSONObject job1 = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        job1.put("sid", sid);// sid 是cp 客户端接口回传来的
        job1.put("time", timestamp);
        job1.put("appkey", NDMD5Utils.MD5(sid + timestamp + secretkey));
        return http(context, url_uc_login, job1.toString());
    }

    /**
     * 【通用】服务器可请求到第三方的临时订单号。
     *
     * @param context
     * @param packagename
     * @param channelid
     * @param sdkuserid
     * @param playerid  游戏内角色ID,必须有
     * @param serverid  区服ID,必须有
     * @param productid 产品ID
     * @param ext       附加参数
     * @return
     * @throws Exception
     */
    public static String getTempOrder(Context context, String packagename
            , String channelid, String sdkuserid, String playerid, String serverid, String productid, String ext) throws Exception {
        String url = ResUtil.getString(context, CmswatApi.CN.CN_API_GET_ORDER_TEMP);
        JSONObject job1 = new JSONObject();
        job1.put("packagename", packagename);// packagename
        job1.put("channelid", channelid);//渠道 id
        job1.put("sdkuserid", sdkuserid);// 游戏内用户 id
        job1.put("playerid", playerid);//游戏内角色 id
        job1.put("serverid", serverid);//区服 id
        job1.put("productid", productid);//产品 id
        job1.put("ext", ext);//附加参数
        return http(context, url, job1.toString());
    }

    /**
     * 【UC API】返回“临时订单 id”
     *
     * @param context
     * @param callBackInfo
     * @param serverID
     * @param gameid
     * @param accountID
     * @param price
     * @return
     * @throws Exception
     */
    public static String getUcOrder(Context context, String callBackInfo, String
            serverID, String gameid, String accountID, String price) throws Exception {
        // Delegates with empty roleID, roleName and grade, and those empty strings still take part
        // in the appkey digest.
        return HttpUtils.getUcOrder(context, "", "", "", callBackInfo, serverID, gameid, accountID, price);
    }

    /**
     * [UC]
     * 返回“临时订单 id”
     *
     * @param context
     * @param roleID
     * @param roleName
     * @param grade
     * @param callBackInfo
     * @param serverID
     * @param gameid
     * @param accountID
     * @param price
     * @return
     * @throws Exception
     */
    public static String getUcOrder(Context context, String roleID, String roleName, String grade,
                                    String callBackInfo, String serverID, String gameid, String accountID, String price) throws
            Exception {
        String url = ResUtil.getString(context, CmswatApi.CN.CN_API_UC_TEMP_ORDER);
        JSONObject job1 = new JSONObject();
        job1.put("amount", price);//购买金额
        job1.put("roleID", roleID);//角色ID
        job1.put("roleName", roleName);//角色名称
        job1.put("grade", grade);//角色等级
        job1.put("callBackInfo", callBackInfo);//回调参数
        job1.put("serverID", serverID);//区服ID
        job1.put("gameid", gameid);// 游戏id
        job1.put("accountID", accountID);//UC用户登录返回的AccountID
        // Seconds timestamp, as in uc_login. It is computed once, so the "time" field and the
        // digest use the same value.
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        job1.put("time", timestamp);// 时间戳
        String secretkey = "YOUR_UC_SECRET_KEY";//加密KEY
        // Concatenation order is gameid, serverID, roleID, timestamp, then key. Empty fields add
        // nothing, so "" and "" give the same digest as ""+"".
        job1.put("appkey", NDMD5Utils.MD5(gameid + serverID + roleID + timestamp + secretkey));
        return http(context, url, job1.toString());
    }

    /**
     * 【YSDK】-wx/qq
     *
     * @param openid
     * @param openkey
     * @param pay_token
     * @param pf
     * @param pfkey
     * @param billno
     * @param accout_type
     */
    public static String ysdkDeliver(Context context, String openid, String openkey, String pay_token, String
            pf, String pfkey, String billno, String accout_type) throws Exception {
        String url = ResUtil.getString(context, CmswatApi.CN.CN_PAY_YSDK);
        JSONObject job1 = new JSONObject();
        job1.put("openid", openid);
        job1.put("openkey", openkey);
        job1.put("pay_token", pay_token);
        job1.put("pf", pf);
        job1.put("pfkey", pfkey);
        job1.put("billno", billno);
        job1.put("accout_type", accout_type);
        return http(context, url, job1.toString());
    }

    /**
     * POST 请求
     *
     * @param context
     * @param url
     * @param params
     * @return
     * @throws Exception
     */
    public static String http(Context context, String url, String params) throws Exception {
        // The parameters string is posted as-is; callers pass JSON text.
        return NDBaseHttpUtils.Http.post(context, url, params);
    }

    /**
     * GET 请求
     *
     * @param context
     * @param url
     * @return
     * @throws Exception
     */
    public static String http_get(Context context, String url) throws Exception {
        return NDBaseHttpUtils.Http.get(context, url);
    }
}
