/*
 * Builds requests for a game server API, posts them and returns each raw response string. Register
 * and login join the base from getApiHead to a relative path from NDIRConfig, then hand the key
 * and arguments to ACCOUNT. The product, temp-order and RSA calls instead read full URLs from
 * string resources. Every method declares Exception, so any exception thrown by these calls
 * reaches the caller.
 */
package com.mobile.fps.cmstrike.com.net.ir;

import android.content.Context;
import android.util.Log;

import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils;
import com.mobile.fps.cmstrike.com.utils.NDMD5Utils;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;

import org.json.JSONObject;

public class NDIRAPI extends NDAPI implements NDIRConfig {

    /**
     * 快速注册
     */
    public static String http_fast_reg_mcode(Context context, String mcode, String gameid) throws Exception {
        String http = getApiHead(context) + url_fast_reg_mcode;
        return ACCOUNT.regist(context, http, secretkey_ir, gameid, mcode);
    }

    /**
     * 账号登录
     */
    public static String http_login(Context context, String gameid, String username, String password) throws Exception {
        String http = getApiHead(context) + url_login;
        return ACCOUNT.login(context, http, secretkey_ir, gameid, username, password);
    }


    /**
     * 获取产品id
     */
    public static String getProduct(Context context, String orderId, String purchaseState,
                                    String developerPayload, String productid, String signature, String purchaseToken) throws Exception {
        // The URL is looked up by resource name, not built from getApiHead.
        String url = ResUtil.getString(context, "API_GET_PRODUCT_BAZAAR");
        JSONObject job1 = new JSONObject();
        job1.put("packagename", context.getPackageName());
        job1.put("channelid", SystemUtil.getChannelid(context));
        job1.put("orderId", orderId);
        job1.put("purchaseState", purchaseState);
        job1.put("developerPayload", developerPayload);
        job1.put("productId", productid);
        job1.put("signature", signature);
        job1.put("purchaseToken", purchaseToken);
        // All purchase fields travel in one JSON body, together with the app's package name and
        // channel id.
        return NDBaseHttpUtils.Http.post(context, url, job1.toString());
    }

    /**
     * 获取订单
     */
    public static String getTempOrder(Context context, String sdkuserid, String playerid, String serverid, String productid, String ext) throws Exception {
        String url = ResUtil.getString(context, "API_GET_ORDER_TEMP");
        return Pay.getTempOrder(context, url, sdkuserid, playerid, serverid, productid, ext);
    }

    public static String getRSA(Context context) throws Exception {
        String url = ResUtil.getString(context, "API_GET_RSA");
        JSONObject job = new JSONObject();
        // The first 10 digits of the millisecond clock are its whole seconds while the value has
        // 13 digits, e.g. 1712345678901 becomes "1712345678".
        String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        job.put("time", time);
        // appkey is the MD5 of that seconds string followed by a fixed salt, so it changes every
        // second.
        job.put("appkey", NDMD5Utils.MD5(time + "YOUR_APP_SALT"));
        String result = NDBaseHttpUtils.Http.post(context, url, job.toString());
        // The raw response is logged under the tag "unity" before it is returned.
        Log.d("unity",result);
        return result;
    }
}
